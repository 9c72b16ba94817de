package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Hides the horizon intersection while its layer settings are hidden. */
class ToggleChangeListener implements ChangeListener {
    final IntersectionSampleView owner;

    ToggleChangeListener(IntersectionSampleView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.setHidden(((Boolean) IntersectionSampleView.getContext(owner).hiddenFlag.getValue()).booleanValue());
    }
}
