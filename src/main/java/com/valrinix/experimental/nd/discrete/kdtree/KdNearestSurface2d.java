/*
 * Builds a KD-tree over the (x, y) positions of another point source, storing each z as a Double.
 * It offers nearest and k-nearest lookups and in-order iteration. The count is copied from the
 * source, so getProduct does not recount unless that value is negative. create wraps an instance
 * in an IdwInterpolator for interpolated evaluation.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.CachedCountSource2d;
import com.valrinix.experimental.nd.discrete.CountingSurface2d;
import com.valrinix.experimental.nd.discrete.PointConsumer3d;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

public class KdNearestSurface2d extends CountingSurface2d {
	private final KDTree tree;

	public static Surface create(KdNearestSurface2d src, double maxdist, boolean linearWeight, CurveProvider yp) {
		return new IdwInterpolator(ModelHolder.primary, ModelHolder.secondary, yp, linearWeight, src, maxdist);
	}

	public KdNearestSurface2d(CachedCountSource2d dataSet) {
		super(dataSet);
		boolean oldNested = Neighbour.nested;
		// The count also sizes the list; a negative count would make the ArrayList constructor
		// throw.
		cachedCount = dataSet.getProduct();
		List ptList = new ArrayList(cachedCount);
		dataSet.forEach3d(new NeighbourCollector2d(this, ptList));
		// KDTree reorders ptList in place while it selects medians.
		tree = new KDTree(ptList);
		if (oldNested)
			Memento.counter++;
	}

	@Override
	public void forEach3d(PointConsumer3d consumer) {
		// Points come out in tree in-order, not in the source's order.
		tree.process(new NeighbourVisitorAdapter2d(this, consumer));
	}

	/**
	 * maxdist is a plain distance. A null result means no point lies within it.
	 */
	public Neighbour nearest(double xq, double yq, double maxdist) {
		return tree.nearest(maxdist, new double[]{xq,yq});
	}

	/**
	 * Returns at most k Neighbours, sorted nearest first, or an empty list.
	 */
	public List nearestK(double xq, double yq, double maxdist, int k) {
		return tree.nearestK(k, maxdist, new double[]{xq,yq});
	}
}
