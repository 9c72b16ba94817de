/*
 * Turns each streamed (x, y, z) into a Neighbour at (x, y), with z boxed as the Double that
 * IdwInterpolator and NeighbourVisitorAdapter2d cast back.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.experimental.nd.discrete.PointConsumer3d;

import java.util.List;

class NeighbourCollector2d implements PointConsumer3d {
	final List list;
	final KdNearestSurface2d owner;

	NeighbourCollector2d(KdNearestSurface2d owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void accept(double x, double y, double value) {
		// A fresh two-element array for each point, so later points cannot alias earlier ones.
		list.add(new Neighbour(Double.valueOf(value), new double[]{x, y}));
	}
}
