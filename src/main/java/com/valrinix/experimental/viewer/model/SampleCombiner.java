package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;

import fj.F5;

/**
 * The positions a slice may take along its domain: from the lower to the upper limit in steps, lined up with
 * the current position so that stepping from it lands on them.
 */
class SampleCombiner implements F5 {
    final SliceSettings owner;

    SampleCombiner(SliceSettings owner) {
        this.owner = owner;
    }

    public Series positions(CurveProvider domain, Float position, Float lower, Float upper, Float step) {
        if (domain == null || lower == null || upper == null)
            return null;
        // A null step means 1, and a step under 0.5 rounds to 0 and is raised to 1.
        final int stride = step == null ? 1 : Math.max(1, Math.round(step.floatValue()));
        int first = (int) Math.ceil(lower.floatValue());
        if (position != null) {
            final int anchor = Math.round(position.floatValue());
            // Steps back from the position to the first grid point at or above the limit: lower
            // 2.3, position 9.6, step 3 gives 4, then 7, 10, 13.
            first = anchor - (int) Math.floor((anchor - first) / (double) stride) * stride;
        }
        // The upper limit is floored, so upper 20.7 ends the axis at 19 in that example.
        return new LinearAxis(domain, first, (int) Math.floor(upper.floatValue()), stride);
    }

    @Override
    public Object f(Object domain, Object position, Object lower, Object upper, Object step) {
        return positions((CurveProvider) domain, (Float) position, (Float) lower, (Float) upper, (Float) step);
    }
}
