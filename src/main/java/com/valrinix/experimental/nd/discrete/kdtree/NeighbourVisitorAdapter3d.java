/*
 * Feeds tree points to an object consumer as (x, y, value), passing the value object straight
 * through.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

class NeighbourVisitorAdapter3d implements NeighbourVisitor {
	final ObjectConsumer2d consumer;
	final KdNearestSurface3d owner;

	NeighbourVisitorAdapter3d(KdNearestSurface3d owner, ObjectConsumer2d consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	@Override
	public void visit(Neighbour n) {
		// No cast here, so any value type stored by NeighbourCollector3d is accepted.
		consumer.accept(n.coords[0], n.coords[1], n.value);
	}
}
