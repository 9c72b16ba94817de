/*
 * Responds to change events by reading the owning LabelOverlay's model value as a Boolean loaded
 * flag; that value must be a Boolean.
 */
package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FlagChangeListener implements ChangeListener {
    final LabelOverlay owner;

    FlagChangeListener(LabelOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        boolean loaded = (Boolean) owner.model.getValue();
        if (!loaded) return;
    }
}
