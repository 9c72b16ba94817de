package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.interpolation.RangeProvider;

import java.awt.geom.Point2D;

/**
 * Maps (line index, position along the line) of a line set to model coordinates: the point at that position on
 * the line, blended between the two neighbouring lines at a fractional index.
 */
class LineInterpolatedGrid extends Polyline
{
    final SeismicLineStore store;

    LineInterpolatedGrid(SeismicLineStore store, RangeProvider source, RangeProvider target)
    {
        super(source, target);
        this.store = store;
    }

    @Override
    public Point2D.Double transformPoint(double line, double position)
    {
        int i = (int) Math.floor(line);
        double f = line - i;
        Point2D.Double a = pointOn(i, position);
        // On a whole index only that line is read; a missing line gives NaN coordinates, never
        // null.
        if (f == 0 || a == null)
            return f == 0 && a != null ? a : new Point2D.Double(Double.NaN, Double.NaN);
        // The next line must exist too, or the point is NaN.
        Point2D.Double b = pointOn(i + 1, position);
        return b == null ? new Point2D.Double(Double.NaN, Double.NaN)
                : new Point2D.Double(a.x + f * (b.x - a.x), a.y + f * (b.y - a.y));
    }

    private Point2D.Double pointOn(int i, double position)
    {
        Volume2DLine l = store.getLineAt(i);
        return l == null ? null : l.getGeometry().pointAt(position);
    }

    @Override
    public Point2D.Float transformPointF(float line, float position)
    {
        Point2D.Double p = transformPoint(line, position);
        // NaN coordinates survive the cast to float.
        return new Point2D.Float((float) p.x, (float) p.y);
    }

    @Override
    public boolean isValid()
    {
        return store.isValid();
    }
}
