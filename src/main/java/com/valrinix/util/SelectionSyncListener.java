/*
 * On each change event, looks up the owner's current source through Property.sourceOf and rebinds
 * the owner to it; when there is no source (null), the owner stays as it is.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionSyncListener implements ChangeListener {
    final Property owner;

    SelectionSyncListener(Property owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final ChangeEvent evt) {
        final ValueWrapper source = Property.sourceOf(owner);
        if (null == source) return;
        owner.bindTo(source);
    }
}
