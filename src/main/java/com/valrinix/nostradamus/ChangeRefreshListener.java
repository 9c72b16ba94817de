package com.valrinix.nostradamus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener implements ChangeListener {
    final ScaledRangeSeries series;

    ChangeRefreshListener(ScaledRangeSeries series) {
        this.series = series;
    }

    /**
     * Reloads the entries of the series on any change.
     *
     * @param e a change event or {@code null}
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        series.loadEntries();
    }
}
