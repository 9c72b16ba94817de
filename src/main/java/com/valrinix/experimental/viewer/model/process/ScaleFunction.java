/*
 * Two-argument fj function that returns clusterBuilder.getVolumeAt for the unboxed Float; a null
 * Float throws NullPointerException.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicClusterBuilder;

import fj.F2;

class ScaleFunction implements F2 {
    final DenoiseProcessGroup owner;

    ScaleFunction(DenoiseProcessGroup dp) {
        this.owner = dp;
    }

    public Float applyScale(SeismicClusterBuilder clusterBuilder, Float f) {
        return clusterBuilder.getVolumeAt(f.floatValue());
    }

    @Override
    public Object f(Object a0, Object a) {
        return applyScale((SeismicClusterBuilder)a0, (Float)a);
    }
}
