/*
 * Blanks a grid value when it jumps too far from any of its eight neighbours. The constructor
 * turns a per-unit threshold into three absolute ones, for axis-x, axis-y and diagonal steps, by
 * measuring unit index steps under the composed mapping. filter then compares the value with each
 * neighbour read from the source volume.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

public class DiscontinuityFilter {
    private final DataVolume source;
    private final Series xAxis;
    private final Series yAxis;
    private final int width;
    private final int height;
    private final float stepX;
    private final float stepY;
    private final float stepDiagonal;

    public DiscontinuityFilter(DataVolume source, Mapping transform, float faultStep) {
        this.source = source;
        xAxis = source.getXAxis();
        yAxis = source.getYAxis();
        Mapping t2 = TransformFactory2.createInverseTransform(xAxis, yAxis);
        t2 = t2.compose(transform);
        // dx and dy are the mapped lengths of one index step from (0,0), and dd is their diagonal.
        // For example, faultStep 2, dx 25 and dy 12.5 give stepX 50, stepY 25 and stepDiagonal
        // about 55.9.
        Point2D.Double p1 = t2.transformPoint(0d, 0d);
        Point2D.Double p1b = t2.transformPoint(0d, 1d);
        Point2D.Double px1 = t2.transformPoint(1d, 0d);
        double dx = p1.distance(px1);
        double dy = p1.distance(p1b);
        double dd = Math.sqrt(dx * dx + dy * dy);

        stepX = (float) (faultStep * dx);
        stepY = (float) (faultStep * dy);
        stepDiagonal = (float) (faultStep * dd);
        width = xAxis.getSize();
        height = yAxis.getSize();
    }

    public float filter(int x, int y, float value) {
        // A NaN input passes through unchanged; otherwise the first neighbour over its threshold
        // turns the result into NaN.
        if (Float.isNaN(value)) return value;
        if (isDiscontinuous(x - 1, y, value, stepX)) return Float.NaN;
        if (isDiscontinuous(x + 1, y, value, stepX)) return Float.NaN;
        if (isDiscontinuous(x, y - 1, value, stepY)) return Float.NaN;
        if (isDiscontinuous(x, y + 1, value, stepY)) return Float.NaN;
        if (isDiscontinuous(x - 1, y - 1, value, stepDiagonal)) return Float.NaN;
        if (isDiscontinuous(x - 1, y + 1, value, stepDiagonal)) return Float.NaN;
        if (isDiscontinuous(x + 1, y - 1, value, stepDiagonal)) return Float.NaN;
        if (isDiscontinuous(x + 1, y + 1, value, stepDiagonal)) return Float.NaN;
        return value;
    }

    private boolean isDiscontinuous(int x, int y, float value, float step) {
        // Only index -1 and the exact size are rejected, which covers the one-cell steps filter
        // makes. A NaN neighbour makes the difference NaN, which compares false, so gaps never
        // blank a value.
        if (x < 0 || y < 0 || x == width || y == height) return false;
        float value2 = source.getFloat(x, y);
        return (Math.abs(value - value2) > step);
    }
}
