/*
 * Base node of the k-d tree in NeighborhoodKriging: the builders set index as the split axis and
 * link left, right and parent, while subclasses supply the center values and the bounds matrix.
 */
package com.valrinix.lib.math.kriging;

abstract class KrigingNode {
	byte index;
	KrigingNode left;
	KrigingNode right;
	KrigingNode parent;
	final NeighborhoodKriging tree;

	KrigingNode(NeighborhoodKriging tree) {
		this.tree = tree;
	}

	public abstract boolean isValidSample(double[][] samples);

	public abstract boolean containsPoint(double[] point, double distance,
			double[] other);

	public abstract double getValue(int axis);

	public abstract double[] getValues();

	public abstract double[][] getMatrix();

	public abstract boolean matchesSamples(double[][] samples);
}
