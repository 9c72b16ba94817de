/*
 * Binding that, each time it is bound to a wrapper, first applies the wrapper's value as the
 * cursor of the owning grid view's viewport and then lets the base class finish the binding.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.SourceBinding;
import com.valrinix.util.ValueWrapper;

import java.awt.Cursor;

class CursorUpdater extends SourceBinding {
    final ScrollGridView owner;

    CursorUpdater(ScrollGridView source, Cursor origin, boolean defined) {
        super(origin, defined);
        owner = source;
    }

    @Override
    public void bindTo(ValueWrapper wrapper) {
        // The cast requires the wrapped value to be a Cursor (or null) before the base binding
        // runs.
        ScrollGridView.viewportOf(owner).setCursor((Cursor) wrapper.getValue());
        super.bindTo(wrapper);
    }
}
