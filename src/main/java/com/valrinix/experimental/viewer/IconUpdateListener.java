/*
 * On each change, sets the owning ModelToggleButton's toggle button icon to the button's current
 * status icon, keeping the icon in step with its state.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IconUpdateListener implements ChangeListener {

    final ModelToggleButton owner;

    IconUpdateListener(final ModelToggleButton button) {
        owner = button;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        ModelToggleButton.getToggleButton(owner).setIcon(ModelToggleButton.getStatusIcon(owner));
    }
}
