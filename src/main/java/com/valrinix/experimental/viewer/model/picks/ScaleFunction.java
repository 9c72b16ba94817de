/*
 * Maps a scale value to a DispersionModel. Null keeps the owner's data unchanged; any other value
 * returns that model with the value as its Poisson ratio.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.DispersionModel;

import fj.F;

class ScaleFunction implements F<Float, DispersionModel> {
    final ScaledVolumeProduct owner;

    ScaleFunction(ScaledVolumeProduct owner) {
        this.owner = owner;
    }

    @Override
    public DispersionModel f(Float aFloat) {
        return aFloat == null ? (DispersionModel) owner.data : ((DispersionModel) owner.data).withPoissonRatio(aFloat);
    }
}
