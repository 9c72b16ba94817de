/*
 * On each change, copies the bound Boolean from the check box's source into its selected state,
 * and skips the update while the source reports null.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleSyncListener implements ChangeListener {
    final BoundCheckBox owner;

    ToggleSyncListener(BoundCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        if (!owner.source.isNull()) {
            owner.setSelected(((Boolean) owner.source.getValue()).booleanValue());
        }
    }
}
