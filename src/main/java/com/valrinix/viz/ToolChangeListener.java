/*
 * Change listener that asks source.dataOwner to refresh on every event; the event itself is
 * unused.
 */
package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolChangeListener implements ChangeListener {
    final ChartModel source;

    ToolChangeListener(ChartModel source) {
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        source.dataOwner.refresh();
    }
}
