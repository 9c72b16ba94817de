/*
 * Feeds tree points to a double point consumer as (x, y, z), unboxing the value. A value that is
 * not a Double fails the cast.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.nd.discrete.PointConsumer3d;

class NeighbourVisitorAdapter2d implements NeighbourVisitor {
	final KdNearestSurface2d owner;
	final PointConsumer3d consumer;

	NeighbourVisitorAdapter2d(KdNearestSurface2d owner, PointConsumer3d visitor) {
		this.owner = owner;
		this.consumer = visitor;
	}

	@Override
	public void visit(Neighbour n) {
		// Reads only the first two coordinates, which are all that the collectors store.
		consumer.accept(n.coords[0], n.coords[1], ((Double)n.value).doubleValue());
	}
}
