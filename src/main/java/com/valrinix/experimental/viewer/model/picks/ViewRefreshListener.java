/*
 * Listens for change events on the owning gather-sample product and, while its visible value is
 * true, rebuilds all five caches (x map, y map, sample map, velocity, fill) by calling
 * buildGatherSamplesOf on the owner once per cache.
 */
package com.valrinix.experimental.viewer.model.picks;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Actualizador de vistas.
 */
class ViewRefreshListener implements ChangeListener {

    final GatherSampleProduct owner;

    ViewRefreshListener(GatherSampleProduct owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        // A hidden product skips every rebuild, so its caches keep their last values until a
        // change arrives while it is visible.
        if (!((Boolean) owner.visible.getValue()))
            return;
        owner.xMapCache.setValue(GatherSampleProduct.buildGatherSamplesOf(owner));
        owner.yMapCache.setValue(GatherSampleProduct.buildGatherSamplesOf(owner));
        owner.sampleMap.setValue(GatherSampleProduct.buildGatherSamplesOf(owner));
        owner.velocityCache.setValue(GatherSampleProduct.buildGatherSamplesOf(owner));
        owner.fillCache.setValue(GatherSampleProduct.buildGatherSamplesOf(owner));
    }
}
