package com.valrinix.experimental.nd.discrete.kdtree;

public interface NeighbourVisitor {
	/**
	 * Callback on each kd-tree node
	 */
	void visit(Neighbour n);
}
