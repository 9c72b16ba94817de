/*
 * Builds a KD-tree over the (x, y) positions of an object source and keeps each value object as
 * given. It offers nearest and k-nearest lookups and iteration in tree order. The count is copied
 * from the source instead of being recounted.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.nd.discrete.CountingSurface3d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

public class KdNearestSurface3d extends CountingSurface3d
{
	private final KDTree tree;

	public KdNearestSurface3d(ObjectSource3d dataSet) {
		super(dataSet);
		boolean oldNested = Neighbour.nested;
		// Presetting the cache skips computeCount2's full walk. The value also sizes the list.
		cachedCount2 = dataSet.getProduct();
		List ptList = new ArrayList(cachedCount2);
		dataSet.forEachObject2d(new NeighbourCollector3d(this, ptList));
		// The tree is built once here, after collection; later queries and iteration only read it.
		tree = new KDTree(ptList);
		if (Memento.counter != 0)
			Neighbour.nested = !oldNested;
	}

	@Override
	public void forEachObject2d(ObjectConsumer2d consumer)
	{
		// Entries reach the consumer in tree in-order, each with its original value object.
		tree.process(new NeighbourVisitorAdapter3d(this, consumer));
	}

	public Neighbour nearest(double xq, double yq, double maxdist) {
		return tree.nearest(maxdist, new double[]{xq,yq});
	}

	public List nearestK(double xq, double yq, double maxdist, int k) {
		return tree.nearestK(k, maxdist, new double[]{xq,yq});
	}
}
