package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;

import fj.F3;
import org.junit.Test;

/** A lag's score: the inputs combined at that lag and scale, correlated with the outputs where both are defined. */
public class CombinedScaleTest {

    /** Shifts the inputs right by the lag (whole samples) and multiplies them by the scale. */
    static final F3 SHIFT = new F3() {
        public Object f(Object lag, Object scale, Object in) {
            float[] x = (float[]) in, r = new float[x.length];
            // intValue truncates, so a lag of 1.7 shifts by one whole sample.
            int k = ((Float) lag).intValue();
            // Positions before the lag have no input and get NaN, so their pairs drop out of the
            // score.
            for (int i = 0; i < r.length; i++) r[i] = i - k >= 0 ? x[i - k] * (Float) scale : Float.NaN;
            return r;
        }
    };

    @Test
    public void theScoreIsThePearsonCorrelationOverDefinedPairs() {
        // The NaN output drops the fourth pair. The inputs are scaled by 3 below but the expected
        // value uses them unscaled: a positive scale leaves a correlation unchanged.
        float[] in = {2, 4, 7, 5}, out = {1, 2, 3, Float.NaN};
        // pairs (1,2) (2,4) (3,7): (3*31 - 6*13) / sqrt((3*14 - 36) * (3*69 - 169)) = 15 / sqrt(228)
        assertEquals(15 / Math.sqrt(228), new CombinedScale(SHIFT, 3f, in, out).f(0f), 1e-5);
        // lag 1: pairs (2,2) (3,4), a straight rise: 1; lag 0 against reversed outputs: -1
        assertEquals(1, new CombinedScale(SHIFT, 1f, in, out).f(1f), 1e-5);
        assertEquals(-1, new CombinedScale(SHIFT, 1f, new float[] {3, 2, 1, 0}, out).f(0f), 1e-5);
    }
}
