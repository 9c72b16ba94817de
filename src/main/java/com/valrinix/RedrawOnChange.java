package com.valrinix;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Rebuilds the well-pick track's picks (on the event thread) when the well's time-depth table changes. */
class RedrawOnChange implements ChangeListener {
    final WellModel3 owner;

    RedrawOnChange(WellModel3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Deferred to the event thread, since the change may come from another thread; each change
        // queues its own refresh.
        SwingUtilities.invokeLater(new RefreshTask(owner));
    }
}
