/*
 * Change listener that calls update on source.valueModel whenever notified; the event object is
 * unused.
 */
package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueRefreshListener implements ChangeListener {
    final ChartModel source;

    ValueRefreshListener(ChartModel source) {
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        source.valueModel.update();
    }
}
