/*
 * Wraps another Interpolator and rescales every matrix it returns by a root of the matrix's
 * doubleValue(), with the root chosen from the column count. Both interpolate and interpolateAll
 * delegate to the wrapped interpolator first and normalise its output afterwards. The branch taken
 * depends on WaveModeMatrixProvider.instanceCount.
 */
package com.valrinix.earth.seismic;

import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

public class NormalisedDecorator implements Interpolator {

    private Interpolator inner;

    public NormalisedDecorator(Interpolator interpolator) {
        this.inner = interpolator;
    }

    @Override
    public Matrix interpolate(float il, float xl, float z) {
        Matrix interpolated = inner.interpolate(il, xl, z);
        return normalise(interpolated);
    }

    /**
     * With instanceCount zero, the matrix is divided by the square root for 2 columns, the cube
     * root for 3 columns and the n-th root otherwise. For example, 4 columns and a value of 16
     * give a factor of 2, halving the matrix. A value of 0 makes the scale 1/0, which is positive
     * infinity.
     */
    private Matrix normalise(Matrix dirty) {
        int j = WaveModeMatrixProvider.instanceCount;
        double normFactor = dirty.doubleValue();
        if (dirty.getCols() == 2) {
            normFactor = Math.sqrt(normFactor);
            if (j == 0) {
                return dirty.scale(1 / normFactor);
            }
        }
        if (dirty.getCols() == 3) {
            normFactor = MathUtil.cbrt(normFactor);
            if (j != 0) {
                normFactor = MathUtil.pow(normFactor, 1.0 / (double)dirty.getCols());
            }
        } else {
            normFactor = MathUtil.pow(normFactor, 1.0 / (double)dirty.getCols());
        }

        return dirty.scale(1 / normFactor);
    }

    @Override
    public Matrix[] interpolateAll(float il, float xl, float[] depths) {

        int v = WaveModeMatrixProvider.instanceCount;

        // Cloning the array means that replacing elements leaves the wrapped interpolator's array
        // as it was.
        Matrix[] m = inner.interpolateAll(il, xl, depths).clone();

        // The bound is depths.length, so the inner result needs at least that many entries. With
        // instanceCount nonzero, only the first matrix is normalised and Memento.counter is bumped
        // once.
        for (int i = 0; i < depths.length; ++i ) {
            m[i] = normalise(m[i]);
            if (v != 0) {
                int u = Memento.counter;
                Memento.counter = ++u;
                break;
            }
        }
        return m;
    }
}
