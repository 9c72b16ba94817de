/*
 * Reacts to every change event by discarding the model's pending sparse grid. It then starts a new
 * load task, but only for a model that is not editable and already has a current sample.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
    final AbstractHorizonModel model;

    ModelChangeListener(AbstractHorizonModel model1) {
        model = model1;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The pending sample is dropped on every event, even when no task is started afterwards.
        AbstractHorizonModel.setPendingSample(model, (SparseGrid) null);
        if (!model.isEditable() && AbstractHorizonModel.getCurrentSample(model) != null) {
            AbstractHorizonModel.startTask(model);
        }
    }
}
