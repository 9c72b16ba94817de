package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.Range2;
import org.junit.Test;

/** A well track's traces cut to the shown depth range widened by the margin on both sides; missing traces stay missing. */
public class SampleArrayClipFunctionTest {

    @Test
    public void eachTraceIsCutToTheRangeWidenedByTheMargin() {
        // Axis 0 to 10 in steps of 1, each sample holding 10 times its index.
        Grid2D trace = FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0, 10, 1), SentinelBase.NONE,
                new float[] {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100});
        // The range 3 to 5 widened by a margin of 1 becomes 2 to 6; a null entry passes through as
        // null.
        Grid2D[] cut = new SampleArrayClipFunction(null).clipSamples(new Grid2D[] {trace, null}, new Range2(3.0, 5.0), 1f);
        assertEquals(5, cut[0].size());          // samples 2..6
        assertEquals(20, cut[0].getFloat(0), 0);
        assertEquals(60, cut[0].getFloat(4), 0);
        assertNull(cut[1]);
    }
}
