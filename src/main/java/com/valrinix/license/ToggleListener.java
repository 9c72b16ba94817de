/*
 * Any change event, whatever the new state, sets the owning RegistrationDialog's rememberOption to
 * true.
 */
package com.valrinix.license;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleListener implements ChangeListener {
    final RegistrationDialog owner;

    ToggleListener(RegistrationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.rememberOption.setValue(Boolean.valueOf(true));
    }
}
