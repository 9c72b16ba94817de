package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a viewer action's toggle in step with its enabled flag: a disabled action is not selected.
 */
final class ToggleSyncListener implements ChangeListener {
    final BaseViewerAction owner;

    ToggleSyncListener(BaseViewerAction owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!owner.isEnabled()) {
            owner.selected.setValueNotify(Boolean.FALSE);
        }
    }
}
