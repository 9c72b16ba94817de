/*
 * Sums the squared samples of paired residual and synthetic grids across tracks and returns
 * 10·log10 of the synthetic sum over the residual sum.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValueWrapper;

import fj.F2;

import java.util.List;

/** ConstantDescriptor's value: the synthetics' energy over the residuals' energy across all tracks, in decibels. */
class ResidualCombiner implements F2 {
    final ConstantDescriptor owner;

    ResidualCombiner(ConstantDescriptor owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object residuals, Object synthetics) {
        if (residuals == null || synthetics == null) return null;
        List res = (List) residuals, syn = (List) synthetics;
        double r = 0, s = 0;
        // Stops at the shorter list, so unmatched tracks add nothing.
        for (int i = 0; i < res.size() && i < syn.size(); i++) {
            r += energy((Grid2D) ((ValueWrapper) res.get(i)).getValue());
            s += energy((Grid2D) ((ValueWrapper) syn.get(i)).getValue());
        }
        // E.g. s=100 and r=1 give 20 dB; r=0 gives Infinity, or NaN if s is also 0.
        return 10.0 * Math.log10(s / r);
    }

    private static double energy(Grid2D g) {
        double e = 0;
        // A null grid adds zero energy.
        if (g != null) for (double v : g.getDoubleValues()) e += v * v;
        return e;
    }
}
