/*
 * On each change event, sets the check box to the opposite of its Boolean property. A null
 * property leaves the selection unchanged.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleSyncListener2 implements ChangeListener {
    final PropertyCheckBox checkBox;

    ToggleSyncListener2(PropertyCheckBox checkBox2) {
        this.checkBox = checkBox2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        if (!checkBox.property.isNull()) {
            checkBox.setSelected(!((Boolean) checkBox.property.getValue()).booleanValue());
        }
    }
}
