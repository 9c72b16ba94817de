package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.util.math.Point3D;

import fj.F2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** A horizon's points (in the display unit) that lie within the hit radius of the path the view follows; all of them
 *  for a view that follows no path; null when none do. */
class WaveletFunction implements F2 {
    final ResultFunction owner;
    final HorizonSet horizonSet;

    WaveletFunction(ResultFunction owner, HorizonSet horizonSet) {
        this.owner = owner;
        this.horizonSet = horizonSet;
    }

    @Override
    public Object f(Object points, Object path) {
        // No points give no holder.
        if (points == null) return null;
        List near = new ArrayList();
        for (Object o : (List) points) {
            Point3D p = (Point3D) o;
            // Only x and y are measured, so z never matters; a point exactly hitRadius away is
            // kept. A null path keeps every point.
            if (path == null || ((PolylinePath) path).distanceTo(new Point2D.Double(p.getX(), p.getY())) <= AbstractCurveModel.hitRadius)
                near.add(p);
        }
        // An empty match gives null rather than an empty holder.
        return near.isEmpty() ? null : new LocationHolder(horizonSet, false, near);
    }
}
