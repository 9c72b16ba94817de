package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import javax.swing.event.ChangeListener;

/** The chosen product phase-rotated by the model's process, its value linked to the model's (as VolumeProductFunction). */
class ProcessAndLinkFunction implements F<VolumeProduct, VolumeProduct> {
    final PhaseRotateModel owner;
    private ChangeListener listener;

    ProcessAndLinkFunction(PhaseRotateModel owner) {
        this.owner = owner;
    }

    @Override
    public VolumeProduct f(VolumeProduct product) {
        // No product gives no result and no binding.
        VolumeProduct result = product == null ? null : product.process(PhaseRotateModel.getPhaseBinding(owner));
        // Each call replaces the held binding. It is null when there is no result.
        listener = result == null ? null : result.valueHolder.bindListener(owner.valueHolder);
        return result;
    }
}
