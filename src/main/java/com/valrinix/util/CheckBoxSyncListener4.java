package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Syncs checkbox state to the observable state
 *
 */
class CheckBoxSyncListener4 implements ChangeListener {

    final BindableCheckBox check;

    CheckBoxSyncListener4(BindableCheckBox check) {
        this.check = check;
    }

    /**
     * Ignore while the binding is adjusting
     * @param ce Change event
     */
    @Override
    public void stateChanged(ChangeEvent ce) {
        if (!check.binding.isNull()) {
            check.setSelected((Boolean) check.binding.getValue());
        }
    }
}
