package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The node was switched on or off: the toggle button shows it. */
final class CheckBoxSyncListener implements ChangeListener {
    final ToggleSelectionListener3 owner;

    CheckBoxSyncListener(ToggleSelectionListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.button.setSelected(Boolean.TRUE.equals(owner.dataSource.getValueProperty().getValue()));
    }
}
