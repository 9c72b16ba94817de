/*
 * Turns each streamed (x, y, value) into a Neighbour at (x, y) that keeps the value object
 * unchanged.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import java.util.List;

class NeighbourCollector3d implements ObjectConsumer2d {
	final List list;
	final KdNearestSurface3d owner;

	NeighbourCollector3d(KdNearestSurface3d owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void accept(double x, double y, Object value) {
		// A new coordinate array for each entry; the value is stored by reference.
		list.add(new Neighbour(value, new double[]{x, y}));
	}
}
