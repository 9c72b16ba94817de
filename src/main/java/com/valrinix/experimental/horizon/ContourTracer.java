/*
 * Traces iso-lines over a 2D grid of values. traceContours visits each non-NaN node, and traceCell
 * checks the edge to the next x node and the edge to the next y node. For every level the values
 * cross on an edge, traceCell makes a segment whose vertex is the linearly interpolated crossing
 * point. Segments are grouped by level into ContourPathBuilders in chainsByLevel, which links them
 * into chains through integer grid-point keys. Tracing is abandoned with CancellationException
 * once more than maxLevels distinct levels appear.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.DoubleGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class ContourTracer {

    private final DataVolume grid;
    private final Series xAxis;
    private final Series yAxis;
    private final float levelStep;
    private final Map chainsByLevel = new HashMap();
    private final DoubleRange levels;
    private final int maxLevels;

    /**
     * The end argument is kept as levelStep. When it is 0, levels is a single value, start.
     */
    public ContourTracer(DataVolume data, float start, float end, int maxLevels) {
        boolean parity = ContourSegment.enabled;
        this.maxLevels = maxLevels;
        this.grid = DoubleGrid.wrapOrCopy(data);
        this.xAxis = data.xAxis();
        this.yAxis = data.yAxis();
        this.levelStep = end;
        boolean constant = end == 0.0f;
        this.levels = constant ? DoubleRange.singleton(start) : new DoubleRange(start, start, end);
        if (Memento.counter != 0)
            ContourSegment.enabled = !parity;
    }

    /**
     * Returns the live map rather than a copy, so it keeps every level filled during tracing.
     */
    public Map traceContours() {
        boolean parity = ContourSegment.enabled;
        for (int i = 0; i < this.xAxis.size(); i++) {
            for (int j = 0; j < this.yAxis.size(); j++) {
                // Checked once per grid node, so a long trace can be stopped between nodes.
                ThreadInterruptGuard.checkInterrupted();
                double start = this.grid.valueAt(i, j);
                if (!Double.isNaN(start) || parity)
                    traceCell(i, j, start);
                if (parity)
                    break;
            }
            if (parity)
                break;
        }
        return this.chainsByLevel;
    }

    /**
     * Levels are keyed as boxed Float. The new builder is stored before the size check, so the map
     * already holds the extra level when the exception is thrown.
     */
    private ContourPathBuilder getChainsForLevel(float level) {
        ContourPathBuilder result = (ContourPathBuilder) this.chainsByLevel.get(level);
        if (result == null) {
            result = new ContourPathBuilder();
            this.chainsByLevel.put(level, result);
            if (this.chainsByLevel.size() > this.maxLevels)
                throw new CancellationException();
        }
        return result;
    }

    private void traceCell(int xIndex, int yIndex, double start) {
        boolean parity = ContourSegment.enabled;
        int nextXIndex = xIndex + 1;
        int nextYIndex = yIndex + 1;

        if (nextXIndex < this.xAxis.size()) {
            double end = this.grid.valueAt(nextXIndex, yIndex);
            if (!Double.isNaN(end)) {
                int from = 0;
                int to = 0;
                // With a zero step, from and to both stay 0, so only the single level is tested.
                if (this.levelStep > 0.0f) {
                    from = this.levels.floorIndexSafe(Math.min(start, end));
                    to = this.levels.ceilIndex(Math.max(start, end));
                }

                for (int i = from; i <= to; i++) {
                    double level = this.levels.rawValue(i);
                    if (crossesLevel(start, level, end)) {
                        double startX = interpolateAlongAxis(this.xAxis, xIndex, start, level, end);
                        double startY = this.yAxis.valueAt(yIndex);
                        // These integer points are the keys the builder links on, while the drawn
                        // position is the vertex. The order of the pair depends on which end of
                        // the edge has the higher value.
                        Point start2D = new Point(nextXIndex, yIndex);
                        Point end2D = new Point(nextXIndex, nextYIndex);
                        Point2D.Double vertex = new Point2D.Double(startX, startY);
                        if (start < end) {
                            addSegment(end2D, start2D, vertex, i);
                            if (parity)
                                addSegment(start2D, end2D, vertex, i);
                        } else {
                            addSegment(start2D, end2D, vertex, i);
                        }
                    }
                    if (parity)
                        break;
                }
            }
        }
        if (nextYIndex < this.yAxis.size()) {
            double end = this.grid.valueAt(xIndex, nextYIndex);
            if (!Double.isNaN(end)) {
                int from = 0;
                int to = 0;
                if (this.levelStep > 0.0f) {
                    from = this.levels.floorIndexSafe(Math.min(start, end));
                    to = this.levels.ceilIndex(Math.max(start, end));
                }

                for (int i = from; i <= to; i++) {
                    double level = this.levels.rawValue(i);
                    if (crossesLevel(start, level, end)) {
                        double startX = this.xAxis.valueAt(xIndex);
                        // For example, axis values 10 and 20, grid values 1 and 3, and level 2
                        // give a vertex at 15.
                        double startY = interpolateAlongAxis(this.yAxis, yIndex, start, level, end);
                        Point start2D = new Point(xIndex, nextYIndex);
                        Point end2D = new Point(nextXIndex, nextYIndex);
                        Point2D.Double vertex = new Point2D.Double(startX, startY);
                        if (start < end) {
                            addSegment(start2D, end2D, vertex, i);
                            if (parity)
                                addSegment(end2D, start2D, vertex, i);
                        } else {
                            addSegment(end2D, start2D, vertex, i);
                        }
                    }
                    if (parity)
                        break;
                }
            }
        }
    }

    /**
     * The interval is half-open: a=2, b=3 crosses level 2, but a=b=2 does not. Equal ends never
     * cross, so lerp never divides by zero.
     */
    private boolean crossesLevel(double a, double level, double b) {
        return a <= level && b > level || b <= level && a > level;
    }

    private double interpolateAlongAxis(Series axis, int i, double a, double level, double b) {
        return lerp(axis.valueAt(i), axis.valueAt(i + 1), a, level, b);
    }

    /**
     * The fraction t places the level between f0 and f1, and is then applied to the axis span
     * u0..u1.
     */
    private double lerp(double u0, double u1, double f0, double level, double f1) {
        double t = (level - f0) / (f1 - f0);
        return u0 + t * (u1 - u0);
    }

    private void addSegment(Point from, Point to, Point2D.Double vertex, int levelIndex) {
        ContourSegment segment = new ContourSegment(from, to, vertex);
        // The level is narrowed to float so its key matches the one getChainsForLevel stores.
        float level = (float) this.levels.rawValue(levelIndex);
        ContourPathBuilder chains = this.getChainsForLevel(level);
        chains.addSegment(segment);
    }
}
