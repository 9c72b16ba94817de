/*
 * One tree node holding a point, its split axis and two subtrees. visit recurses through the left
 * subtree, then this node, then the right subtree.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

class KdNode {
	KdNode left;
	KdNode right;
	Neighbour node;
	int axis;
	/**
	 * Back-reference to the owning tree; visit and the constructors do not use it.
	 */
	final KDTree tree;

	private KdNode(KDTree tree)
	{
		this.tree = tree;
	}

	public void visit(final NeighbourVisitor visitor) {
		if (left != null)
			left.visit(visitor);
		visitor.visit(node);
		if (right != null)
			right.visit(visitor);
	}

	KdNode(KDTree tree, EmptyHolder holder)
	{
		this(tree);
	}
}
