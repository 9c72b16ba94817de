package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.Range2;

import org.junit.Test;

/** Two traces on different sampling, compared where both are defined (the cubic leaves the ends of the resampled one undefined). */
public class TraceMatchTest {

    /** Values a * t + b at t = 0, step, ... 40 ms. */
    private static Grid2D trace(int step, float a, float b) {
        // Step 2 gives 21 samples, step 4 gives 11.
        float[] v = new float[40 / step + 1];
        for (int i = 0; i < v.length; i++) {
            v[i] = a * i * step + b;
        }
        return FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0, 40, step), SentinelBase.NONE, v);
    }

    @Test
    public void misfitAndLagLeaveUndefinedSamplesOut() {
        Range2 all = new Range2(0d, 40d);
        // The second trace is t + 1 on a coarser sampling: a constant offset leaves the
        // correlation at 1, and each defined difference is 1.
        TraceMatch shifted = TraceMatch.compare(trace(2, 1, 0), trace(4, 1, 1), all, true, false);
        assertEquals(1, shifted.correlation, 1e-5);
        assertEquals(1, shifted.misfit, 1e-5);       // every defined difference is 1
        // The second trace is t/2, so the difference t - t/2 projects onto t with coefficient 0.5.
        TraceMatch halved = TraceMatch.compare(trace(2, 1, 0), trace(4, 0.5f, 0), all, true, false);
        assertEquals(0.5, halved.lag, 1e-5);         // t.(t - t/2) / t.t
    }
}
