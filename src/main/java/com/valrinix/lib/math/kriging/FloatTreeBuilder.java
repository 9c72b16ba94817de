/*
 * Builds the same k-d tree as the double variant for NeighborhoodKriging, but stores centers and
 * bounds as float arrays in FloatKrigingBounds nodes. buildNode splits the sample columns [start,
 * end) at the selectMedian index along axis depth mod dimensions, keeps that column's values as
 * the center, and recurses left and right. Each child copies its parent's bounds and narrows one
 * row at the parent's split axis to the parent's center coordinate. The constructors only forward
 * to the superclass.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.math.NumArrays;

public class FloatTreeBuilder extends NeighborhoodKriging {
	public FloatTreeBuilder(SamplePoints sample, VariogramModel variogram, int maxDataPoints, int neighborhood) {
		// useCache defaults to true.
		this(sample, variogram, maxDataPoints, neighborhood, true);
	}

	public FloatTreeBuilder(SamplePoints sample, VariogramModel variogram, int maxDataPoints, int neighborhood, boolean useCache) {
		super(sample, variogram, maxDataPoints, neighborhood, useCache);
	}

	public FloatTreeBuilder(SamplePoints samplePoints, int maxDataPoints, int neighborhood) {
		super(samplePoints, maxDataPoints, neighborhood);
	}

	@Override
	protected KrigingNode buildNode(double[][] sample, int start, int end, int depth, KrigingNode parent, int side) {
		int debugFlag = NeighborhoodKriging.debugFlag;
		// An empty range yields a null child.
		if (end <= start) {
			return null;
		}

		// The split axis cycles with depth over the available dimensions.
		byte index = (byte) (depth % dimensions);
		int median = selectMedian(sample, start, end, index);

		FloatKrigingBounds node = new FloatKrigingBounds(this);
		node.index = index;
		setCenter: {
			if (dimensions == 2) { 
				// Narrowing to float keeps only about seven significant digits of each coordinate
				// and value.
				node.center = new float[] { (float) sample[0][median], (float) sample[1][median], (float) sample[2][median] };
				if (debugFlag == 0) {
					break setCenter;
				}
			}
			if (dimensions == 3) {
				node.center = new float[] { (float) sample[0][median], (float) sample[1][median], (float) sample[2][median],
						(float) sample[3][median] };
				if (debugFlag == 0) {
					break setCenter;
				}
			}
			// Only 2 or 3 dimensions are accepted.
			throw new UnsupportedOperationException(strings[0] + dimensions + strings[1]);
		}

		// The cast needs the parent to be a FloatKrigingBounds or null; the recursion below only
		// passes nodes created here.
		node.parent = (FloatKrigingBounds) parent;

		// Root bounds come from the double bounds, converted to float; children replace them
		// below.
		node.limits = NumArrays.toFloatMatrix(createBounds(dimensions));

		if (node.parent != null) {
			// The parent's rows are shared, and only the row at side is cloned before being
			// written, so the parent's limits stay unchanged.
			node.limits = new float[][] { ((FloatKrigingBounds) node.parent).limits[0],
					((FloatKrigingBounds) node.parent).limits[1] };
			node.limits[side] = ((float[]) node.limits[side].clone());
			// The parent center is read directly at its split axis; the left child (side 1) and
			// the right child (side 0) each narrow a different row.
			node.limits[side][((FloatKrigingBounds) node.parent).index] = ((FloatKrigingBounds) node.parent).center[node.parent.index];
		}

		node.left = buildNode(sample, start, median, depth + 1, node, 1);
		node.right = buildNode(sample, median + 1, end, depth + 1, node, 0);
		return node;
	}

	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private static char[] decodeChars(String value) {
		char[] cs = value.toCharArray();
		if (cs.length ==  1) {
			cs[0] = ((char) (cs[0] ^ 0x54));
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
				k = (char) (k ^ 0x36);
				break;
			case 1:
				k = (char) (k ^ 0x6C);
				break;
			case 2:
				k = (char) (k ^ 0x17);
				break;
			case 3:
				k = (char) (k ^ 0x22);
				break;
			default:
				k = (char) (k ^ 0x54);
			}
			cs[j] = ((char) k);

			j++;
		}
		return new String(cs).intern();
	}
}
