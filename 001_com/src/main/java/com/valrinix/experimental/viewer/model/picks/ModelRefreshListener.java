package com.valrinix.experimental.viewer.model.picks;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refresca las vistas del modelo ante un cambio.
 */
class ModelRefreshListener implements ChangeListener {

    final AbstractProductModel owner;

    ModelRefreshListener(AbstractProductModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        owner.mapAView.refresh();
        owner.mapBView.refresh();
        owner.mapDView.refresh();
        owner.mapEView.refresh();
    }
}
