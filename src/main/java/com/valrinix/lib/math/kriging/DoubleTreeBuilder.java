/*
 * Builds a k-d tree of DoubleKrigingBounds nodes for NeighborhoodKriging. buildNode recursively
 * splits the sample columns [start, end) at the index from selectMedian, along axis depth mod
 * dimensions. It stores that column's dimensions+1 row entries as the node center. Each child
 * inherits the parent's bounds with one row narrowed at the parent's split axis. The constructors
 * only forward to the superclass.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.VariogramModel;

public class DoubleTreeBuilder extends NeighborhoodKriging {
	public DoubleTreeBuilder(SamplePoints input, VariogramModel variogram, int maxLeafSize, int bounds) {
		// raster defaults to true.
		this(input, variogram, maxLeafSize, bounds, true);
	}

	public DoubleTreeBuilder(SamplePoints input, VariogramModel variogram, int maxLeafSize, int bounds, boolean raster) {
		super(input, variogram, maxLeafSize, bounds, raster);
	}

	public DoubleTreeBuilder(SamplePoints samplePoints, int maxLeafSize, int bounds) {
		super(samplePoints, maxLeafSize, bounds);
	}

	@Override
	protected KrigingNode buildNode(double[][] sample, int start, int end, int depth, KrigingNode parent, int side) {
		int debugFlag = NeighborhoodKriging.debugFlag;
		// An empty range yields a null child and ends the recursion.
		if (end <= start) {
			return null;
		}

		// The split axis cycles with depth: 0, 1, then 0 again in 2D, or 0, 1, 2 in 3D.
		byte index = (byte) (depth % dimensions);
		// The left child covers [start, median), the right covers [median+1, end), and the median
		// column itself is stored in this node.
		int median = selectMedian(sample, start, end, index);

		DoubleKrigingBounds node = new DoubleKrigingBounds(this);
		node.index = index;
		setCenter: {
			if (dimensions == 2) {
				node.center = new double[] { sample[0][median], sample[1][median], sample[2][median] };
				if (debugFlag == 0) {
					break setCenter;
				}
			}
			if (dimensions == 3) {
				node.center = new double[] { sample[0][median], sample[1][median], sample[2][median], sample[3][median] };
				if (debugFlag == 0) {
					break setCenter;
				}
			}
			// Any dimension count other than 2 or 3 ends up here.
			throw new UnsupportedOperationException(strings[0] + dimensions + strings[1]);
		}

		node.parent = parent;

		// Fresh bounds are kept only for the root; the branch below replaces them for every child.
		node.limits = createBounds(dimensions);

		if (node.parent != null) {
			// Both parent rows are shared by reference, and only the row at side is cloned before
			// being written, so the parent's bounds stay unchanged. The left child passes side 1
			// and the right passes side 0.
			node.limits = new double[][] { node.parent.getMatrix()[0], node.parent.getMatrix()[1] };
			node.limits[side] = (double[]) node.limits[side].clone();
			node.limits[side][node.parent.index] = node.parent.getValue(node.parent.index);
		}

		node.left = buildNode(sample, start, median, depth + 1, node, 1);
		node.right = buildNode(sample, median + 1, end, depth + 1, node, 0);
		return node;
	}

	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private static char[] decodeChars(String value) {
		char[] cs = value.toCharArray();
		if (cs.length ==  1) {
			cs[0] = ((char) (cs[0] ^ 0x6D));
		}
		return cs;
	}

	private static String decodeString(char[] chars) {
		int i = chars.length;
		char[] cs = chars;
		int j = 0;
		while (i > j) {
			int k = cs[j];
			switch (j % 5) {
			case 0:
				k = (char) (k ^ 0x58);
				break;
			case 1:
				k = (char) (k ^ 0x6B);
				break;
			case 2:
				k = (char) (k ^ 0x72);
				break;
			case 3:
				k = (char) (k ^ 0x64);
				break;
			default:
				k = (char) (k ^ 0x6D);
			}
			cs[j] = ((char) k);

			j++;
		}
		return new String(cs).intern();
	}
}
