/*
 * fj.F adapter that turns each VolumeProduct into one value merged from the owning renderer's
 * source and the product's visible and selected flags, combined by a ConditionEvaluator under
 * Thunk's default options.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class VolumeChannelMapper
        implements F {
    final VolumeProductRenderer owner;

    VolumeChannelMapper(VolumeProductRenderer paramVolumeProductRenderer) {
        this.owner = paramVolumeProductRenderer;
    }

    public com.valrinix.util.ValueWrapper toChannel(VolumeProduct paramVolumeProduct) {
        return com.valrinix.util.Thunk.defaultOptions().merge(VolumeProductRenderer.sourceOf(this.owner), paramVolumeProduct.visible, paramVolumeProduct.selected, new ConditionEvaluator(this));
    }

    @Override
    public Object f(Object param) {
        return toChannel((VolumeProduct) param);
    }
}
