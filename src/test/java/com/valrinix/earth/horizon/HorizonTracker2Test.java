/*
 * Tests of horizon tracking: every trace peaks at one chosen sample, and the tests check that a
 * single horizon is still found when a top or bottom surface lies on the far side of the event,
 * and that segments compare by their ends alone.
 */
package com.valrinix.earth.horizon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Tracking a flat peak across 3 x 3 traces of 250 samples every 4 ms (three batches of 84 samples). */
public class HorizonTracker2Test {

    /**
     * Starts at 0 ms with a 4 ms step, so sample k lies at 4k ms.
     */
    private static final Axis2 TIME = Axis2.of(MillisecondUnit.DEFAULT, 0f, 4f, 250);

    /** A volume whose every trace peaks at the given sample. */
    private static Volume3D volume(final int peak) {
        // Every trace position returns the same Gaussian curve, so the peak is flat across the
        // volume.
        return new Volume3D(null, new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1),
                new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1), TIME, SeismicQuantity.vintt.getValueDimension()) {
            public Grid2D getTrace(int i, int j) {
                float[] v = new float[250];
                for (int k = 0; k < 250; k++)
                    v[k] = (float) Math.exp(-(k - peak) * (k - peak) / 4.0);
                return FloatSeries.fromValues(TIME, SeismicQuantity.vintt.getValueDimension(), v);
            }
        };
    }

    /** A surface at the given time under every trace. */
    private static DataVolume surface(float z) {
        // Every cell holds z, giving a flat surface at that time.
        float[][] v = {{z, z, z}, {z, z, z}, {z, z, z}};
        return ArraySample2D.create(new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1),
                new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1), MillisecondUnit.DEFAULT, v);
    }

    private static HorizonTracker2 tracker(int peak, DataVolume top, DataVolume bottom) {
        HorizonTracker2 tracker = new HorizonTracker2(volume(peak), top, bottom, 0, 249, null, ExtremumType.Peak, 8,
                0.5f, 8, 4, 4, ObservableValue.empty());
        Arrays.fill(HorizonTracker2.getWeights(tracker), 1); // the tracker leaves its weights zero
        return tracker;
    }

    @Test
    public void anEventInADeepBatchIsTrackedBelowAShallowTopSurface() {
        // Sample 200 lies at 800 ms; the first assertion gives the count without surfaces for
        // comparison.
        assertEquals(1, tracker(200, null, null).trackHorizons().size());
        assertEquals(1, tracker(200, surface(40), null).trackHorizons().size()); // 800 ms lies below the top at 40 ms
    }

    @Test
    public void anEventInAShallowBatchIsTrackedAboveADeepBottomSurface() {
        // Sample 40 lies at 160 ms.
        assertEquals(1, tracker(40, null, null).trackHorizons().size());
        assertEquals(1, tracker(40, null, surface(960)).trackHorizons().size()); // 160 ms lies above the bottom at 960 ms
    }

    @Test
    public void aSegmentIsFoundByItsEndsWhateverItsValue() {
        HorizonTracker2 tracker = tracker(200, null, null);
        // Two neighbouring traces, both at 800 ms.
        HorizonPoint p = new HorizonPoint(tracker, 0, 0, 800, 1, true);
        HorizonPoint q = new HorizonPoint(tracker, 1, 0, 800, 1, true);
        Set segments = new HashSet(Arrays.asList(new HorizonSegment(0.9f, p, q)));
        // The stored segment has value 0.9 and the probe has 0, so only the ends can make them
        // equal.
        assertTrue(segments.contains(new HorizonSegment(0, p, q)));
    }
}
