package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the selection of the check box from its boolean value.
 * 
 * 
 */
class SelectionSyncListener2 implements ChangeListener {

    SelectionSyncListener2(final BoundCheckBox2 owner) {
        this.owner = owner;
    }

    public void stateChanged(final ChangeEvent event) {
        owner.setSelected(((Boolean) owner.value.getValue())
                .booleanValue());
    }
    
    final BoundCheckBox2 owner;
}
