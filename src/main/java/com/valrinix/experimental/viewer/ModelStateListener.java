package com.valrinix.experimental.viewer;

import com.valrinix.util.swing.SwingDialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The model's seismic kinds changed: the panel lays out its rows again, on the event thread. */
final class ModelStateListener implements ChangeListener {
    final ListPanel panel;

    ModelStateListener(ListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Queued rather than run here, so the rows are rebuilt on the event thread whatever thread
        // fired the change.
        SwingDialogs.invokeLaterSafe(() -> ListPanel.refresh(panel));
    }
}
