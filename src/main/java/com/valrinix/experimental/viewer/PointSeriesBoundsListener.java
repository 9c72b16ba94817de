package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PointSeriesBoundsListener implements ChangeListener{

    final PointSeriesLayer layer;

    PointSeriesBoundsListener(PointSeriesLayer layer) {this.layer = layer;}
    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param e a ChangeEvent object
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        layer.refreshBounds();
    }
}
