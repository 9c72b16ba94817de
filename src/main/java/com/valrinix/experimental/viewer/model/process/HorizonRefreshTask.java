package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.util.ItemCollection;

import java.util.List;

/** Adds the models of the picked horizons (the slices they were made from are not needed here) to the viewer's horizons (on the event thread), with names unique among them. */
class HorizonRefreshTask implements Runnable {
    final PickMultipleHorizonsProcess owner;
    final List models;

    HorizonRefreshTask(PickMultipleHorizonsProcess owner, List models, List horizons) {
        this.owner = owner;
        this.models = models;
    }

    @Override
    public void run() {
        // The horizon collection is read when the task runs, not when it is built.
        ItemCollection items = PickMultipleHorizonsProcess.getContext(owner).getHorizons();
        // Names are made unique before any model is added, so added items never clash with
        // existing ones.
        ModelUtils.uniquifyNames(models, items);
        for (InlineCrosslineHorizonModel model : (List<InlineCrosslineHorizonModel>) models)
            ModelUtils.updateItem(model, items);
    }
}
