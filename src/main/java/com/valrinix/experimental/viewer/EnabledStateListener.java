/*
 * Keeps a toggle button's enabled state in step with its model: each change event copies the
 * model's isEnabled onto the button.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EnabledStateListener implements ChangeListener {
    EnabledStateListener(ModelToggleButton btn) {
        owner = btn;
    }

	@Override
    public void stateChanged(ChangeEvent e) {
        owner.setEnabled(ModelToggleButton.getModel(owner).isEnabled());
    }

    final ModelToggleButton owner;
}
