package com.valrinix.earth.well.log.workflow;

import static org.junit.Assert.assertArrayEquals;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.WorkflowClass;

import java.util.Arrays;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;
import org.junit.Test;

/** Gap filling of log results: missing samples (NaN, -999.25) interpolated between the gap's neighbours, held at the ends, gaps longer than the threshold left open. */
public class CurveResultFillerProcessTest {

    /**
     * Depth starts at 100 m, one metre per sample, so the threshold is a gap span in metres. The
     * result is read back from the config under the key it went in with.
     */
    private static double[] filled(double[] values, double threshold) {
        LogCurve depth = new LogCurve("DEPT", (Length) Length.valueOf(100, SI.METER), (Length) Length.valueOf(100 + values.length - 1, SI.METER),
                (Length) Length.valueOf(1, SI.METER));
        WorkflowClass key = new WorkflowClass("GR", LogCurve.class);
        LogBlockingConfig config = new LogBlockingConfig();
        new CurveResultFillerProcess(Arrays.asList(new IndexedValue<>(key, new LogCurve("GR", values, Unit.ONE, depth))), threshold, false).process(config);
        return config.getCurve(key).getValues();
    }

    @Test
    public void gapsAreInterpolatedUnlessLongerThanTheThreshold() {
        // -999.25 counts as missing, the same as NaN.
        double[] gr = {1, Double.NaN, Double.NaN, 4, -999.25, 6};
        // With a threshold of 10 both gaps fill linearly: 1 to 4 over three steps gives 2 and 3,
        // and 4 to 6 gives 5.
        assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, filled(gr, 10), 1e-12);
        // the first gap spans 101-103 m (2 m), the second 104-105 m
        assertArrayEquals(new double[] {1, Double.NaN, Double.NaN, 4, 5, 6}, filled(gr, 1.5), 1e-12);
    }

    @Test
    public void gapsAtTheEndsTakeTheNearestValue() {
        // There is only one neighbour at each end, so both end gaps take its value, 2.
        assertArrayEquals(new double[] {2, 2, 2}, filled(new double[] {Double.NaN, 2, Double.NaN}, 10), 1e-12);
    }
}
