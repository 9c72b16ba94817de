/*
 * On every change event, refreshes all four computations of the owning product model in a fixed
 * order: secondary, tertiary, S, then T.
 */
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
        owner.secondaryComputation.refresh();
        owner.tertiaryComputation.refresh();
        owner.computationS.refresh();
        owner.computationT.refresh();
    }
}
