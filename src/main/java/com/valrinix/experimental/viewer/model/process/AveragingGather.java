/*
 * Serves one decimated trace as the per-sample mean of a list of source traces. The whole array is
 * computed once, under the object's lock, and later reads use that stored array.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

import java.util.List;

/** The mean of the source traces a decimated cell covers, sample by sample (NaN samples left out), made on first read. */
class AveragingGather extends AbstractSeries3 {
    final DecimatedVolume3D owner;
    private final List traces;
    private float[] values;

    AveragingGather(DecimatedVolume3D owner, CurveProvider curve, Series sampleAxis, List traces) {
        super(sampleAxis, curve);
        this.owner = owner;
        this.traces = traces;
    }

    @Override
    public synchronized float[] toFloatArray() {
        // The method is synchronized so that concurrent first reads do not build the array twice.
        if (values == null) {
            // Each trace is read at indexes 0 to n-1, where n is the size of the sample axis;
            // every trace must be a Grid2D.
            int n = getBase().size();
            float[] sum = new float[n];
            int[] count = new int[n];
            for (Object trace : traces)
                for (int i = 0; i < n; i++) {
                    float v = ((Grid2D) trace).getFloat(i);
                    // NaN samples are left out of both sum and count, so the values 2, NaN and 4
                    // at one index give a mean of 3.
                    if (!Float.isNaN(v)) {
                        sum[i] += v;
                        count[i]++;
                    }
                }
            for (int i = 0; i < n; i++)
                sum[i] = count[i] == 0 ? Float.NaN : sum[i] / count[i];
            values = sum;
        }
        return values;
    }

    @Override
    public float getFloat(int index) {
        float[] v = toFloatArray();
        // An out-of-range index gives NaN instead of throwing.
        return index < 0 || index >= v.length ? Float.NaN : v[index];
    }

    @Override
    public double getDouble(int index) {
        return getFloat(index);
    }
}
