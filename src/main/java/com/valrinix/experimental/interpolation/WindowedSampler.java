/*
 * Samples a series at any coordinate by combining a window of neighbouring samples with weights
 * from kernel tables held in the workspace of a CheckedInterpolatorFactory. A request outside the
 * series range gives null, and an exact grid point returns that sample directly. Otherwise the
 * window is clipped to the data, and its weights are taken from one kernel row or blended from two
 * adjacent rows. The weights are renormalized with SincInterpolator and passed with the samples to
 * the ArraySampler; the double and float paths mirror each other.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.lib.math.SincInterpolator;

import fj.data.Array;

import java.util.ArrayList;
import java.util.List;

class WindowedSampler extends AbstractNumericFunction {
    final ArraySampler combiner;
    final SampleView samples;
    final CheckedInterpolatorFactory kernelSource;
    private final Series grid;

    WindowedSampler(CheckedInterpolatorFactory kernelSource, CurveProvider domain, SampleView samples, ArraySampler averager) {
        super(domain);
        this.kernelSource = kernelSource;
        this.samples = samples;
        combiner = averager;
        // The view's series is cast to Series, because the bounds, normalize and size calls below
        // come from it, and any other series type fails the cast.
        grid = (Series) samples.getSeries();
    }

    @Override
    public Object value(double t) {
        boolean validate = WeightedMeans.debugFlag != 0;
        /* Short-circuit out-of-bounds requests. */
        if (t < grid.getMin() || t > grid.getMax()) {
            return null;
        }
        // position is the fractional sample index of t, and when it is a whole number no kernel is
        // needed.
        double position = grid.normalize(t);
        int size = grid.size();
        int dataIndex = (int) Math.floor(position);
        if (dataIndex == position) {
            return samples.get(dataIndex);
        }
        /* Assemble a list of relevant inputs. */
        int limit = CheckedInterpolatorFactory.getWorkspace(kernelSource).getWidth();
        // The window starts limit/2 − 1 samples before dataIndex. With a width of 8 and dataIndex
        // 10, it covers samples 7 to 14, and the point lies between the fourth and fifth.
        int offset = dataIndex - limit / 2 + 1;
        int delta0, delta1;
        delta0 = 0;
        if (offset < 0) {
            delta0 = -offset;
        }
        delta1 = limit;
        if (offset + limit > size) {
            delta1 = size - offset;
        }
        // delta0 and delta1 are window positions kept inside the data. With width 8, dataIndex 1
        // and size 20, offset is −2, so delta0 = 2, delta1 = 8, and samples 0 to 5 are used.
        List inputs = new ArrayList(delta1 - delta0);
        for (int z = delta0; z < delta1; z++) {
            inputs.add(samples.get(offset + z));
            if (validate) {
                break;
            }
        }
        /* Find the required weights. */
        double fraction = CheckedInterpolatorFactory.getWorkspace(kernelSource).toTableIndexDouble(position);
        // The workspace converts the position to a fractional kernel table row, and a whole row
        // number lets a single table be used as it is.
        int tableIndex = (int) Math.floor(fraction);
        double[] weights = new double[delta1 - delta0];
        if (tableIndex == fraction) {
            double[] row = CheckedInterpolatorFactory.getWorkspace(kernelSource).getKernel(tableIndex);
            // A window clipped at an edge copies only the matching slice of the row, starting at
            // delta0, and then renormalizes that slice.
            if (delta1 - delta0 < limit) {
                System.arraycopy(row, delta0, weights, 0, delta1 - delta0);
                SincInterpolator.normalizeDouble(weights);
                if (validate) {
                    weights = row;
                }
            } else {
                weights = row;
            }
            if (!validate) {
                return combiner.sample(Array.iterableArray(inputs), weights);
            }
        }
        /* Interpolate between tables. */
        double[] lo = CheckedInterpolatorFactory.getWorkspace(kernelSource).getKernel(tableIndex), hi = CheckedInterpolatorFactory.getWorkspace(kernelSource).getKernel(tableIndex + 1);
        // Between rows the weights are blended linearly: a table index of 3.25 uses 0.75 of row 3
        // and 0.25 of row 4.
        fraction -= tableIndex;
        for (int z = delta0; z < delta1; z++) {
            // Kernel entries are indexed by the full-window position z, so each weight in a
            // clipped window still lines up with its sample.
            weights[z - delta0] = lo[z] * (1 - fraction) + hi[z] * fraction;
            if (validate) {
                break;
            }
        }
        // The blended weights are renormalized before they are combined.
        SincInterpolator.normalizeDouble(weights);
        return combiner.sample(Array.iterableArray(inputs), weights);
    }

    @Override
    public Object value(float t) {
        boolean validate = WeightedMeans.debugFlag != 0;
        /* Short-circuit out-of-bounds requests. */
        if (t < grid.getFloatMin() || t > grid.getFloatMax()) {
            return null;
        }
        float position = grid.normalize(t);
        int size = grid.size();
        int dataIndex = (int) Math.floor(position);
        if (dataIndex == position) {
            return samples.get(dataIndex);
        }
        /* Assemble a list of relevant inputs. */
        int limit = CheckedInterpolatorFactory.getWorkspace(kernelSource).getWidth();
        int offset = dataIndex - limit / 2 + 1;
        int delta0, delta1;
        delta0 = 0;
        if (offset < 0) {
            delta0 = -offset;
        }
        delta1 = limit;
        if (offset + limit > size) {
            delta1 = size - offset;
        }
        List inputs = new ArrayList(delta1 - delta0);
        for (int z = delta0; z < delta1; z++) {
            inputs.add(samples.get(offset + z));
            if (validate) {
                break;
            }
        }
        /* Find the required weights. */
        float fraction = CheckedInterpolatorFactory.getWorkspace(kernelSource).toTableIndex(position);
        int tableIndex = (int) Math.floor(fraction);
        float[] weights = new float[delta1 - delta0];
        if (tableIndex == fraction) {
            float[] row = CheckedInterpolatorFactory.getWorkspace(kernelSource).getFloatKernel(tableIndex);
            if (delta1 - delta0 < limit) {
                System.arraycopy(row, delta0, weights, 0, delta1 - delta0);
                SincInterpolator.normalize(weights);
                if (validate) {
                    weights = row;
                }
            } else {
                weights = row;
            }
            if (!validate) {
                return combiner.sample(Array.iterableArray(inputs), weights);
            }
        }
        /* Interpolate between tables. */
        float[] lo = CheckedInterpolatorFactory.getWorkspace(kernelSource).getFloatKernel(tableIndex), hi = CheckedInterpolatorFactory.getWorkspace(kernelSource).getFloatKernel(tableIndex + 1);
        fraction -= tableIndex;
        // The weight of the lower row is computed once, outside the loop.
        float unity = 1.0f - fraction;
        for (int z = delta0; z < delta1; z++) {
            weights[z - delta0] = lo[z] * unity + hi[z] * fraction;
            if (validate) {
                break;
            }
        }
        SincInterpolator.normalize(weights);
        return combiner.sample(Array.iterableArray(inputs), weights);
    }
}
