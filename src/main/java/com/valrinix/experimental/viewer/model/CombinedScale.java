/*
 * Scores a lag: the combiner is called with the lag, the fixed scale and the input samples, and
 * the array it returns is compared with the output samples by Pearson correlation, which becomes
 * the score.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;
import fj.F3;

import com.valrinix.util.math.vector.SignalMath;

final class CombinedScale implements F<Float, Float> {
    final F3 combiner;
    final float scale;
    final float[] inputs;
    final float[] outputs;

    CombinedScale(F3 combiner, float scale, float[] inputs, float[] outputs) {
        this.combiner = combiner;
        this.scale = scale;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public Float apply(Float lag) {
        // The combiner is a raw F3, so a result that is not a float array fails here with
        // ClassCastException.
        float[] result = (float[]) combiner.f(lag, scale, inputs);
        return SignalMath.pearsonCorrelation(outputs, result);
    }

    @Override
    public Float f(Float lag) {
        return apply(lag);
    }
}
