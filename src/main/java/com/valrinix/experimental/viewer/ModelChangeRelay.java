package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays model change events back to a RasterOverlay by calling its refresh().
 */
class ModelChangeRelay implements ChangeListener {

    final RasterOverlay target;

    ModelChangeRelay(final RasterOverlay overlay) {
        target = overlay;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        RasterOverlay.refresh(target);
    }
}
