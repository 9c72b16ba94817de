/*
 * Builds a synthetic 11 by 11 volume whose one-sample traces encode their own inline and crossline
 * indices as 100 * i + j. It writes the traces under a two-point polyline through
 * VolumeWriter.writePolygonTraces. Each written row is then decoded to collect the inline and
 * crossline positions it covers. The expected sets fix the corridor's extent along both axes, and
 * the returned count must match them.
 */
package com.valrinix.experimental.dugio;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;

import java.awt.geom.Point2D;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** Writing the traces of a volume along a polyline: the corridor is two bins either side along each axis. */
public class VolumeWriterTest {

    @Test
    public void polygonCorridorSpansTwoBinsOfEachAxis() {
        // A time axis with a single sample at 0, so each trace holds one value.
        LinearAxis t = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1);
        // Inlines run 0..10 in steps of 1, giving 11 positions; crosslines run 0..40 in steps of
        // 4, so crossline index j sits at value 4j.
        LinearAxis inlines = new LinearAxis(MillisecondUnit.DEFAULT, 0, 10, 1), crosslines = new LinearAxis(MillisecondUnit.DEFAULT, 0, 40, 4);
        Volume3D v = new Volume3D(GeoReference.DEFAULT, inlines, crosslines, t, SentinelBase.NONE) {
            @Override
            public Grid2D getTrace(int i, int j) {
                return FloatSeries.fromValues(t, SentinelBase.NONE, new float[] {100 * i + j});   // the trace names its cell
            }
        };
        // inline 2.5 to 7.5 along crossline 21 (1 grid unit is 12.5 world units): inlines 1-9, crosslines 13-29
        PolylinePath path = new PolylinePath(new Point2D[] {new Point2D.Double(31.25, 262.5), new Point2D.Double(93.75, 262.5)});
        // Sorted sets: repeated writes collapse and order is ignored, so the returned count is
        // what shows each trace was written once.
        Set<Integer> xl = new TreeSet<>(), il = new TreeSet<>();
        AbstractRecordWriter sink = new AbstractRecordWriter(null) {
            @Override
            public void write(ResultRow row) {
                // The cast to int comes before the integer division, so the hundreds give the
                // inline index; e.g. 905 gives inline 9.
                il.add((int) row.getFloatSample(0) / 100);
                // The remainder is the crossline index j, scaled by the step of 4 back to a
                // crossline value; e.g. 905 gives 4 * 5 = 20.
                xl.add(4 * ((int) row.getFloatSample(0) % 100));
            }

            @Override
            public void close() {
            }
        };
        // 9 inlines by 4 crosslines gives 36 traces.
        assertEquals(9 * 4, VolumeWriter.writePolygonTraces(v, new Trajectory(GeoReference.DEFAULT, path), sink, null));
        assertEquals(Set.of(16, 20, 24, 28), xl);
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), il);
    }
}
