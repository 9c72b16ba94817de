package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
    final CardPanel owner;

    StateChangeListener(CardPanel cardPanel) {
        owner = cardPanel;
        layer = null;
    }

    /** The point series' listener on its model's path: the old and new path areas are drawn anew. */
    final PointSeriesLayer layer;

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
