/*
 * Corner-search estimate that always uses inverse-distance weighting, whatever useKriging says,
 * with a softer final check. Where the base class returns NaN when an obstacle lies between the
 * first and second estimates, this returns the height of the nearest such intersection.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class ObstacleAvoidingInterpolator extends CornerSearchInterpolator {

    public ObstacleAvoidingInterpolator(DataVolume source, SliceSpec xAxis, SliceSpec yAxis, Mapping transform, int minPerQuadrant, int maxNeighbours, double radius, boolean useKriging, Graph2[] obstacles) {
        super(source, xAxis, yAxis, transform, minPerQuadrant, maxNeighbours, radius, false, obstacles);
    }

    @Override
    protected float checkedValue(int cx, int cy, double val, double val2) {
        // The segment is vertical at the cell, running from the first estimate to the second.
        Point3D p3 = crossesObstacle(cx, cy, val, cx, cy, val2);
        return (float) p3.getZ();
    }

    private Point3D crossesObstacle(int x, int y, double z, int x2, int y2, double z2) {
        Point3D p1 = toPoint3(x, y, z);
        Point3D p2 = toPoint3(x2, y2, z2);
        LineSegment2 segment = new LineSegment2(p1, p2);
        LinkedHashSet l = new LinkedHashSet();
        for (Graph2 g : obstacles) l.addAll(g.getItems(segment));
        // Items from all graphs are merged without duplicates, and each is cast to Point3D. With
        // none, the second estimate is kept; otherwise the item closest to the first estimate
        // wins, clamping the value at the first obstacle met.
        if (l.size() == 0) return p2;
        double distance = Double.POSITIVE_INFINITY;
        Point3D nearest = null;
        for (Iterator it = l.iterator(); it.hasNext();) {
            Point3D p = (Point3D) it.next();
            double d = p.distance(p1);
            if (d < distance) {
                distance = d;
                nearest = p;
            }
        }
        return nearest;
    }
}
