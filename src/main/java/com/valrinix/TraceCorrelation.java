/*
 * Computes a curve of match quality over the correlation panel's sampler axis. In phase mode
 * TraceMatch.compareWithSpectrum runs once, and its transform is evaluated at each angle of the
 * axis. In shift mode the measured trace is rebuilt at each shift and compared again with
 * TraceMatch.compare. f casts its arguments and hands them to correlate.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.BlankUnit;
import com.valrinix.experimental.viewer.model.TraceMatch;
import com.valrinix.util.Range2;

import fj.F;
import fj.F3;

/**
 * The correlation of a synthetic with a measured trace over a window, on the correlation panel's axis: by a phase
 * rotation of the measured trace (degrees, TraceMatch's spectral fit) or by a time shift of it (ms).
 */
class TraceCorrelation implements F3 {
    /**
     * True selects the phase axis and the single spectral fit; false selects the shift axis and
     * one comparison per shift.
     */
    final boolean phase;

    TraceCorrelation(boolean phase) {
        this.phase = phase;
    }

    public Grid2D correlate(Grid2D synthetic, Grid2D measured, Range2 range) {
        // A missing synthetic, measured trace or window gives null, not a curve.
        if (synthetic == null || measured == null || range == null) return null;
        Series axis = phase ? CorrelationPanel.phaseSampler : CorrelationPanel.shiftSampler;
        F byPhase = null;
        if (phase) {
            TraceMatch m = TraceMatch.compareWithSpectrum(synthetic, measured, range, true, false);
            // With no fit or no transform there is no curve at all, so null is returned.
            if (m == null || m.transform == null) return null;
            byPhase = m.transform;
        }
        Series base = (Series) measured.getBase();
        double[] values = new double[axis.size()];
        for (int i = 0; i < values.length; i++) {
            double x = axis.valueAt(i);
            if (phase) {
                values[i] = ((Number) byPhase.f(Double.valueOf(x))).doubleValue();
            } else {
                // Only the axis moves: the values and the sample count stay the same, and the
                // start and end both move by x. For example, a trace from 1000 to 1500 with x = -8
                // is compared as spanning 992 to 1492.
                Grid2D shifted = DoubleArraySample1D.create(Axis2.ofCount(base.getDomain(), base.getStart() + x, base.getLast() + x, base.size()),
                        measured.getCodomain(), measured.getDoubleValues());
                TraceMatch m = TraceMatch.compare(synthetic, shifted, range, true, false);
                // A failed comparison puts NaN at that shift and the loop goes on, so the curve
                // keeps one point for each axis sample.
                values[i] = m == null ? Double.NaN : m.correlation;
            }
        }
        // The result lies on the sampler axis itself, and its values carry BlankUnit.
        return DoubleArraySample1D.create(axis, BlankUnit.INSTANCE, values);
    }

    @Override
    public Object f(Object synthetic, Object measured, Object range) {
        return correlate((Grid2D) synthetic, (Grid2D) measured, (Range2) range);
    }
}
