/*
 * Turns a pair of a value table and a template curve into one sampled grid. It takes the table row
 * at the fixed index, builds a new curve from the template with those values, and maps it through
 * the shared singleton. LogTrackItem.wrapCurve creates one instance per curve index.
 */
package com.valrinix;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;
import fj.P2;

class CurveSampleFn implements F {
    final int index;
    final LogTrackItem track;

    CurveSampleFn(LogTrackItem track, int index) {
        this.track = track;
        this.index = index;
    }

    public Grid2D extractSample(P2 pair) {
        // A missing pair or a missing table gives null rather than an exception.
        if (pair == null || pair._1() == null) {
            return null;
        }
        // index must be within the table's row count; for example, index 2 picks the third row.
        double[] values = ((double[][]) pair._1())[this.index];
        // Values go onto a new curve built from the template, not onto the template held in the
        // pair.
        UniformSampleCurve uniformSampleCurve = new UniformSampleCurve((UniformSampleCurve) pair._2());
        uniformSampleCurve.setValues(values);
        return uniformSampleCurve.getSampleMapping(SharedSingleton.INSTANCE);
    }

    @Override
    public Object f(Object obj) {
        return extractSample((P2)obj);
    }
}
