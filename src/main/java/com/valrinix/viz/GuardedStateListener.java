package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Refreshes a range selector when its bounds or selection change; a refresh that sets a bound again is not re-entered. */
class GuardedStateListener implements ChangeListener {
    final RangeSelectorLayer owner;
    private boolean busy;

    GuardedStateListener(RangeSelectorLayer owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // A change raised while the inner listener runs is dropped, not queued.
        if (busy) {
            return;
        }
        busy = true;
        try {
            RangeSelectorLayer.getChangeListener(owner).stateChanged(e);
        } finally {
            // Cleared in finally, so an exception does not block later refreshes.
            busy = false;
        }
    }
}
