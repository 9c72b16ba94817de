/*
 * Applies a stored sample grid as a filter. It takes the model's current sample, clears it,
 * installs a PropagationFilter2 built on it, and triggers a sample update. If the filter dropped
 * any values, it marks the model dirty and fires its change notifications.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;

class PropagationTask
    implements Runnable
{
    /**
     * Set to true by PropagationFilter2 whenever it drops a value.
     */
    boolean          hasInvalid;
    final AbstractHorizonModel owner;

    PropagationTask(AbstractHorizonModel m0)
    {
        owner = m0;
        hasInvalid = false;
    }

    @Override
    public void run()
    {
        SparseGrid G = AbstractHorizonModel.getCurrentSample(owner);

        // With no current sample there is nothing to apply, and the task returns without doing
        // anything.
        if (G == null)
            return;

        // The model's current sample is cleared before filtering, so a later run finds null and
        // returns early.
        AbstractHorizonModel.setCurrentSample(owner, null);
        owner.getSample2().setSampler(new PropagationFilter2(this, G));
        owner.sampleUpdater.update();

        if (hasInvalid)
        {
            owner.setDirty(true);
            owner.resultObservable.update();
            AbstractHorizonModel.getTaskRef(owner).fireChanged();
            owner.unitsProperty.fireChange();
        }
    }
}
