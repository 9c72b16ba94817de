package com.valrinix.experimental.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.junit.Test;

/**
 * Contour lines of a grid (the horizon contour layer's): levels at origin + k * interval, crossings interpolated
 * along the cell edges, segments chained with the higher side on the left.
 */
public class ContourTracerTest {

    /**
     * Unit spacing from 0, so grid indices double as coordinates. v[x][y] is indexed by x first.
     */
    private static DataVolume grid(int nx, int ny, float[][] v) {
        return ArraySample2D.create(new LinearAxis(MillisecondUnit.DEFAULT, 0, nx - 1, 1),
                new LinearAxis(MillisecondUnit.DEFAULT, 0, ny - 1, 1), MillisecondUnit.DEFAULT, v);
    }

    /** The level's one chain, as its vertices; whether it closes is checked against closed. */
    private static List<Point2D> chain(Map contours, float level, boolean closed) {
        // The map goes from level to its ContourPathBuilder.
        List chains = ((ContourPathBuilder) contours.get(level)).getChains();
        assertEquals(1, chains.size());
        SegmentChain c = (SegmentChain) chains.get(0);
        assertEquals(closed, c.isClosed());
        List<Point2D> out = new ArrayList<>();
        for (Object s : c.getSegments())
            out.add(((ContourSegment) s).getVertex());
        return out;
    }

    @Test
    public void aPeakIsRingedCounterclockwiseAtEachLevel() {
        // 10 at the centre, 0 around it: 2.5 is crossed a quarter of the way in from each neighbour, 7.5 three quarters
        Map contours = new ContourTracer(grid(3, 3, new float[][] {{0, 0, 0}, {0, 10, 0}, {0, 0, 0}}), 2.5f, 5f, 100).traceContours();
        assertEquals(Set.of(2.5f, 7.5f), contours.keySet());
        // The points go left, bottom, right, top: counterclockwise, with the peak on the left.
        // Point2D.Double equality is exact, and 0.25 and 0.75 are exact in binary.
        assertEquals(List.of(new Point2D.Double(0.25, 1), new Point2D.Double(1, 0.25), new Point2D.Double(1.75, 1),
                new Point2D.Double(1, 1.75)), chain(contours, 2.5f, true));
        assertEquals(List.of(new Point2D.Double(0.75, 1), new Point2D.Double(1, 0.75), new Point2D.Double(1.25, 1),
                new Point2D.Double(1, 1.25)), chain(contours, 7.5f, true));
    }

    @Test
    public void aRampGivesOneOpenLinePerLevelRunningWithTheHighSideOnTheLeft() {
        // 0, 10, 20 along x: levels 2.5 + 5k up to 17.5, each a line across y, run downwards (higher x on its left)
        Map contours = new ContourTracer(grid(3, 2, new float[][] {{0, 0}, {10, 10}, {20, 20}}), 2.5f, 5f, 100).traceContours();
        assertEquals(Set.of(2.5f, 7.5f, 12.5f, 17.5f), contours.keySet());
        // 12.5 lies a quarter of the way from 10 at x = 1 to 20 at x = 2, at x = 1.25. The line
        // runs from y = 1 to y = 0.
        assertEquals(List.of(new Point2D.Double(1.25, 1), new Point2D.Double(1.25, 0)), chain(contours, 12.5f, false));
    }

    @Test(expected = CancellationException.class)
    public void moreLevelsThanAllowedCancel() {
        // The same ramp needs four levels; a limit of 3 cancels with an exception instead of
        // returning fewer levels.
        new ContourTracer(grid(3, 2, new float[][] {{0, 0}, {10, 10}, {20, 20}}), 2.5f, 5f, 3).traceContours();
    }
}
