package com.valrinix;

import com.valrinix.earth.well.SeismicModel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import java.util.List;

/**
 * The seismic model of the owner's well: its elastic logs (P and S velocity and density, as its data loader gives
 * them) resampled at the log interval over their depth range, taken to time through the well's depth-to-time
 * function and smoothed over the given length; none unless the logs come from the wells.
 */
class IntervalSolver implements ValueSource {
    final WellLogModel owner;
    final ValueWrapper smoothing;

    IntervalSolver(WellLogModel owner, ValueWrapper smoothing) {
        this.owner = owner;
        this.smoothing = smoothing;
    }

    @Override
    public Object getValue() {
        List logs = (List) owner.seedNode.getValue();
        Evaluable toTime = (Evaluable) owner.well.wellData.depthSource.getValue();
        // Needs at least three logs and a depth-to-time function. Only the first three logs are
        // read, in the loader's order.
        if (LogSource.sourceProperty.getValue() != LogSource.WellLogs || logs == null || logs.size() < 3 || toTime == null) {
            return null;
        }
        LogCurve[] curves = {(LogCurve) logs.get(0), (LogCurve) logs.get(1), (LogCurve) logs.get(2)};
        // The first curve's depth range serves all three; the other curves are evaluated at its
        // depths.
        Range2 range = curves[0].getDepthRange();
        double step = ((Number) LogSource.intervalProperty.getValue()).doubleValue();
        double top = range.getLowerValue(), length = range.doubleSpan();
        // Both ends count when the span is a whole number of steps. Span 100 at step 10 gives 11
        // depths; a partial last step is dropped.
        int count = (int) (length / step) + 1;
        double[] depths = new double[count];
        double[][] values = new double[3][count];
        for (int i = 0; i < count; i++) {
            depths[i] = top + i * step;
            for (int k = 0; k < 3; k++) {
                values[k][i] = curves[k].value(depths[i]);
            }
        }
        // The model's reference depth is the midpoint of the range.
        return new WellTraceHolder(new SeismicModel(toTime, top + length / 2.0, top, step,
                values[0], values[1], values[2], depths, ((Number) smoothing.getValue()).doubleValue()));
    }
}
