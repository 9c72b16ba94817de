package com.valrinix.experimental.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;

import org.junit.Test;

/** A trace cut to a window of its axis: the samples around it (scaleGrid) or inside (offsetGrid), the whole trace for a wider window, none outside. */
public class AbstractSeries3Test {

    /**
     * One sample per unit from 0 to 10, each holding ten times its place.
     */
    private final Grid2D trace = FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0, 10, 1), SentinelBase.NONE,
            new float[] {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100});

    @Test
    public void windowKeepsTheSamplesWithinIt() {
        // Bounds on samples keep them: 2, 3, 4, 5.
        Grid2D inside = trace.scaleGrid(2, 5);
        assertEquals(4, inside.size());
        assertEquals(20, inside.getFloat(0), 0);
        assertEquals(50, inside.getFloat(3), 0);
        assertEquals(6, trace.scaleGrid(1.5f, 5.5f).size());   // 10..60: the samples around the window
        assertEquals(10, trace.scaleGrid(1.5f, 5.5f).getFloat(0), 0);
        assertEquals(4, trace.offsetGrid(1.5f, 5.5f).size());  // 20..50: the samples within it, not 60
        assertEquals(50, trace.offsetGrid(1.5f, 5.5f).getFloat(3), 0);
        // A window wider than the trace gives back all 11 samples.
        assertEquals(11, trace.scaleGrid(-3, 12).size());
        // Windows wholly outside the axis give null, from either side.
        assertNull(trace.scaleGrid(11, 20));
        assertNull(trace.offsetGrid(-9, -1));
    }
}
