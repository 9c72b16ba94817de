/*
 * Forwards every event it receives to the chart panel's overlayChanged with null, so the event's
 * contents are ignored.
 */
package com.valrinix.experimental.viewer;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class OverlayChangeListener extends AbstractEventListener {
    final SeismicChartPanel chartPanel;

    OverlayChangeListener(SeismicChartPanel panel)
    {
        super();
        chartPanel = panel;
    }

    @Override
    public void onEvent(EventObject event)
    {
        chartPanel.overlayChanged(null);
    }
}
