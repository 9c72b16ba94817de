/*
 * Evaluates a surface at a query point from the KD-tree of a KdNearestSurface2d. In plain mode it
 * returns the value of the nearest stored point within the radius. In weighted mode it returns an
 * inverse-distance weighted average over up to ten nearest points. Both modes give NaN when no
 * point lies within the radius. Stored values must be Doubles.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation is straightforward and just do what it should do search in KD-tree and
 * find sum f(xN,yN)/dist(x-xN,y-yN).
 */
final class IdwInterpolator extends AbstractBiFunction {
	/**
	 * True selects inverse-distance averaging; false selects plain nearest-point lookup.
	 */
	final boolean weighted;
	final KdNearestSurface2d source;
	/**
	 * A plain distance; KDTree squares it before comparing it with squared distances.
	 */
	final double radius;

	IdwInterpolator(FormatType xformat, NamedSelector id, CurveProvider yp, boolean linearWeight,
		KdNearestSurface2d src, double maxdist) {
		super(xformat, id, yp);
		weighted = linearWeight;
		source = src;
		radius = maxdist;
	}

	@Override
	public double valueAt(double dx, double dy) {
		final boolean oldNested = Neighbour.nested;
		if (weighted) {
			// On an exact hit, KDTree.collectNearest keeps only that point, so the single-point
			// branch handles it and distToElement is never 0 in the loop.
			List points = source.nearestK(dx,dy,radius,10);
			if (points.size() == 0)
				return Double.NaN;
			else if (points.size() == 1)
				return ((Double)((Neighbour)points.get(0)).value).doubleValue();
			else {
				// The result is sum(v/d)/sum(1/d). For example, value 2 at distance 1 and value 4
				// at distance 3 give (2 + 4/3) / (1 + 1/3) = 2.5.
				double[] ddist = new double[]{0};
				double[] sumdist = new double[]{0};
				for(Iterator iter = points.iterator(); iter.hasNext();) {
					final Neighbour neighbour = (Neighbour)iter.next();
					double xdist = dx - neighbour.coords[0];
					double ydist = dy - neighbour.coords[1];
					double distToElement = Math.sqrt(xdist*xdist + ydist*ydist);
					ddist[0] += ((Double)neighbour.value).doubleValue()/distToElement;
					sumdist[0] += 1/distToElement;
					if (oldNested) break;
				}
				return ddist[0]/sumdist[0];
			}
		} else {
			// Returns null unless a point lies strictly closer than radius or coincides with the
			// query.
			Neighbour point = source.nearest(dx,dy,radius);
			return point == null ? Double.NaN : ((Double)point.value).doubleValue();
		}
	}
}
