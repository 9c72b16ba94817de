/*
 * Orders SeriesHolder objects by their shape values using FaceTriangulator.compareDoubles; the
 * untyped compare casts both arguments, so any other type throws ClassCastException.
 */
package com.valrinix.earth;

import java.util.Comparator;

final class DepthComparator2 implements Comparator
{
	public int compareDepth(SeriesHolder lhs, SeriesHolder rhs)
	{
		int r = FaceTriangulator.compareDoubles(lhs.shape, rhs.shape);
		return r;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return compareDepth((SeriesHolder) a, (SeriesHolder) b);
	}
}
