/*
 * Produces, as the Thunk value, a new ArrayList holding the keys of the map that
 * ViewerContext.labelsOf gives for the stored context.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.ViewerContext;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Lists the keys of the context's label map.
class ViewerKeysProvider extends Thunk {
    final ViewerContext context;

    ViewerKeysProvider(ViewerContext viewercontext, ChangeSource achangesource[]) {
        super(achangesource);
        context = viewercontext;
    }

    protected List getKeys() {
        // The copy keeps the key set's iteration order and does not change when the map later
        // does.
        return new ArrayList(((Map) ViewerContext.labelsOf(context).getValue()).keySet());
    }

    @Override
    protected Object compute() {
        return getKeys();
    }
}
