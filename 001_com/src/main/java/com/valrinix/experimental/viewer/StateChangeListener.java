package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
    final CardPanel owner;
    /** The point series whose path changed (its bounds are painted anew), for the series' own listener. */
    final PointSeriesLayer layer;

    StateChangeListener(CardPanel cardPanel) {
        owner = cardPanel;
        layer = null;
    }

    StateChangeListener(PointSeriesLayer layer) {
        owner = null;
        this.layer = layer;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (layer != null) layer.refreshBounds();
        else CardPanel.refresh(owner);
    }
}
