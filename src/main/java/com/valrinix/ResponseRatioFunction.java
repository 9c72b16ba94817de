/*
 * Gives the ratio of the norm of a seismic sample to the norm of the sample the provider returns
 * for the owner's rock kind.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import fj.F2;

class ResponseRatioFunction implements F2 {
    final LithofluidAttribute owner;

    ResponseRatioFunction(LithofluidAttribute owner) {
        this.owner = owner;
    }

    /**
     * The rock kind comes from LithofluidAttribute.rockOf on the owner. Example: norms 6 and 3
     * give 2.0, and a zero domain norm gives infinity or NaN.
     */
    public Double computeRatio(Grid2D seismicPoint, SampleProvider seismicVolume) {
        int count = AttenuatedWellCurve.instanceCount;
        Grid2D domainPair = seismicVolume.sampleForRockKind(LithofluidAttribute.rockOf(this.owner));
        double[] seismicValues = seismicPoint.getDoubleValues();
        double[] domainValues = domainPair.getDoubleValues();
        Double ratio = MathUtil.norm(seismicValues) / MathUtil.norm(domainValues);
        if (Memento.counter != 0) {
            count++;
            AttenuatedWellCurve.instanceCount = count;
        }
        return ratio;
    }

    @Override
    public Object f(Object grid2d, Object sampleProvider) {
        return this.computeRatio((Grid2D) grid2d, (SampleProvider) sampleProvider);
    }
}
