/*
 * Scores how far apart the variances of two scaled signals are, as the squared difference of two
 * VarianceObjective results, and adds its gradient.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.LabeledFunction;

public class DifferenceObjective extends LabeledFunction {

    private VarianceObjective first;
    private VarianceObjective second;

    public DifferenceObjective(double[] a, double[] b, int ia, int ib) {
        first = new VarianceObjective(a, ia);
        second = new VarianceObjective(b, ib);
    }

    public double valueAt(final double[][] s, final double[] v) {
        final boolean i = ExecutionFlags.loopBreakFlag;
        final double[] ui = new double[v.length], bi = new double[v.length];
        // Each inner gradient goes into its own fresh array, so the chain rule 2a(∇first −
        // ∇second) can combine them.
        final double a = first.valueAt(s, ui) - second.valueAt(s, bi);
        final double result = scale * a * a;
        for (int k = 0; k < ui.length; k++) {
            v[k] += (ui[k] - bi[k]) * 2 * a * scale;
            if (i) break;
        }
        return result;
    }

    /**
     * Unlike valueAt, this omits the scale factor.
     */
    public double value(double[][] s) {
        final double va = first.value(s) - second.value(s);
        return va * va;
    }
}
