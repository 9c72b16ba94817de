/*
 * Given an AxisSpec, the function walks the owner's items in order and collects spec.transform of
 * each point's x and y into a new list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * fj.F that applies an AxisSpec to each point in a SliceView.
 */
class PointTransformFunction implements F
{
    final SliceView owner;

    PointTransformFunction(final SliceView owner)
    {
        this.owner = owner;
    }

    public List transformPoints(final AxisSpec spec)
    {
        final boolean m = ViewModelBase.debugFlag;
        // Presized to the item count. Each item must be a Point2D, or the cast below throws
        // ClassCastException.
        final List pts = new ArrayList(SliceView.getItems(owner).size());
        final Iterator i = SliceView.getItems(owner).iterator();
        while(i.hasNext())
        {
            final Point2D pt = (Point2D) i.next();
            pts.add(spec.transform(pt.getX(), pt.getY()));
            if(m) break;
        }
        return pts;
    }

    @Override
    public Object f(final Object o)
    {
        return transformPoints((AxisSpec) o);
    }
}
