/*
 * A ChangeListener that, whenever the button's owner value is non-null, sets the
 * PropertyRadioButton's selection from that value, which must then hold a Boolean.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxSyncListener implements ChangeListener {
    final PropertyRadioButton owner;

    CheckBoxSyncListener(PropertyRadioButton owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        if (!owner.owner.isNull()) {
            owner.setSelected(((Boolean) owner.owner.getValue()).booleanValue());
        }
    }
}
