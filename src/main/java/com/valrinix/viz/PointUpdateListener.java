package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Marks an axes panel for repainting on its next timer tick. */
class PointUpdateListener implements ChangeListener {
    final AxesPanel owner;

    PointUpdateListener(AxesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only sets a flag; painting waits for the next timer tick.
        AxesPanel.setRepaintPending(owner, true);
    }
}
