package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.Triangle;
import com.valrinix.experimental.Vector2D;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.Graph2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The most basic interpolation strategy; interpolation is the average of the surrounding points, weighted by the inverse of their distance
 * to the input point.
 * 
 */
public class InverseDistanceInterpolator extends AbstractInterpolator {
    /**
     * _minSamples and _maxSamples are accepted but not used here.
     */
    public InverseDistanceInterpolator(final DataVolume _grid, final Series _xAxis, final Series _yAxis, final Mapping _mapping,
                                       final int _minSamples, final int _maxSamples, final double _maxDistance, final boolean _relaxed,
                                       final Graph2[] _barriers) {
        super(_grid, _xAxis, _yAxis, _mapping, _maxDistance, _relaxed, _barriers);
    }

    @Override
    public float interpolateInTriangle(final Vector2D p, final Triangle t) {
        final Set valuedPoints = new HashSet();

        for (final Vector2D vtx : t.getVertices()) {
            addCandidate(p, valuedPoints, vtx);
        }

        // The containing triangle must give at least three usable vertices before the wider
        // neighbourhood is taken in.
        if (!relaxed && valuedPoints.size() < 3)
            return Float.NaN;

        for (final Triangle tri : (Set<Triangle>)triangulation.reachable(p, t)) {
            for (final Vector2D vtx : tri.getVertices()) {
                addCandidate(p, valuedPoints, vtx);
            }
        }

        // Perform some kind of average of the points.
        return (float)weightedAverage(valuedPoints, p);
    }

    /**
     * Weights are 1/distance, e.g. values 10 at distance 1 and 20 at distance 2 give (10 + 10) /
     * 1.5 = 13.33. A point at distance 0 gives that point's own value as the result.
     */
    private double weightedAverage(final Collection vps, final Vector2D inputPoint) {
        if (vps.isEmpty())
            return Double.NaN;

        if (vps.size() == 1)
            return ((ValuedPoint)vps.iterator().next()).value;

        double totalInverse = 0;
        double totalValue = 0;

        for (final Iterator i = vps.iterator(); i.hasNext();) {
            final ValuedPoint pnt = (ValuedPoint)i.next();
            final double inverse = 1 / inputPoint.distance(pnt);
            if (Double.isInfinite(inverse))
                return pnt.value;

            totalInverse = totalInverse + inverse;
            totalValue += pnt.value * inverse;
        }

        return totalValue / totalInverse;
    }
}
