/*
 * A Polyline that maps a parameter pair to a point on a SeismicLine using only the second
 * parameter, u; t is ignored. The float variant widens its arguments, delegates to transformPoint
 * and narrows the result. isValid always reports false.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.interpolation.RangeProvider;

import java.awt.geom.Point2D;

class ProjectionAdapter extends Polyline
{
    final SeismicLine line;

    ProjectionAdapter(SeismicLine line, RangeProvider first, RangeProvider second)
    {
        super(first, second);
        this.line = line;
    }

    @Override
    public Point2D.Double transformPoint(double t, double u)
    {
        return line.pointAt(u);
    }

    @Override
    public Point2D.Float transformPointF(float t, float u)
    {
        final Point2D.Double p = transformPoint((double) t, (double) u);
        final Point2D.Float f = new Point2D.Float((float) p.x, (float) p.y);
        return f;
    }

    @Override
    public boolean isValid()
    {
        return false;
    }

}
