/*
 * Refreshes the volume view product when the watched state changes, except while its position
 * model is in gather mode.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    final VolumeViewProduct owner;

    ChangeHandler(VolumeViewProduct base) {
        owner = base;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        com.valrinix.experimental.viewer.model.SeismicPositionModel panel = VolumeViewProduct.viewerOf(owner);

        if (!panel.getGather()) {
            VolumeViewProduct.refresh(owner);
        }
    }
}
