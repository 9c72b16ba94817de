package com.valrinix.earth.well.log.workflow;

import static org.junit.Assert.assertArrayEquals;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.WorkflowClass;

import java.util.Arrays;
import java.util.Collections;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;
import org.junit.Test;

/** Stretch and squeeze of a log: inside an interval the log is read 1/weight samples on per output sample, elsewhere one; the intervals may not overlap. */
public class StretchSqueezeProcessTest {

    /**
     * Ten samples at 0 to 9 m whose values equal their depth. The one interval is 2 to 4 m with
     * the given weight.
     */
    private static double[] applied(float weight) {
        WorkflowClass key = new WorkflowClass("GR", LogCurve.class);
        LogCurve depth = new LogCurve("DEPT", (Length) Length.valueOf(0, SI.METER), (Length) Length.valueOf(9, SI.METER), (Length) Length.valueOf(1, SI.METER));
        LogCurve gr = new LogCurve("GR", new double[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, Unit.ONE, depth);
        DepthRangePair interval = interval(2, 4);
        interval.weight.setValue(Float.valueOf(weight));
        LogBlockingConfig config = new LogBlockingConfig();
        new StretchSqueezeProcess(Arrays.asList(new IndexedValue<>(key, gr)), Collections.singletonList(interval)).process(config);
        return config.getCurve(key).getValues();
    }

    private static DepthRangePair interval(double lower, double upper) {
        DepthRangePair interval = new DepthRangePair();
        interval.lower.setValue(Length.valueOf(lower, SI.METER));
        interval.upper.setValue(Length.valueOf(upper, SI.METER));
        return interval;
    }

    @Test
    public void weightTwoStretchesAndOneHalfSqueezesTheInterval() {
        // 2-4 m read in half samples (interpolated), then the rest shifted down by two samples
        assertArrayEquals(new double[] {0, 1, 2, 2.5, 3, 3.5, 4, 5, 6, 7}, applied(2f), 1e-6);
        // 2-4 m read every second sample; the log runs out one sample early
        assertArrayEquals(new double[] {0, 1, 2, 4, 5, 6, 7, 8, 9, Double.NaN}, applied(0.5f), 1e-6);
    }

    @Test(expected = ValidationException.class)
    public void anIntervalHoldingAnEarlierOneOverlapsIt() {
        // The check runs in the constructor, so no curves are needed. 1-5 m contains 2-4 m.
        new StretchSqueezeProcess(Collections.emptyList(), Arrays.asList(interval(2, 4), interval(1, 5)));
    }
}
