/*
 * Orders RaySegment objects by ascending weight, with exact weight ties broken by comparing each
 * segment's edge angle through FaceTriangulator helpers.
 */
package com.valrinix.earth;

import java.util.Comparator;

final class SegmentComparator implements Comparator {

	public int compareSegments(RaySegment seg1, RaySegment seg2) {
		if(seg1.weight!=seg2.weight) return (seg1.weight<seg2.weight)?-1:1;

	    return FaceTriangulator.compareDoubles(FaceTriangulator.edgeAngleOf(seg1), FaceTriangulator.edgeAngleOf(seg2));
	}

	@Override
	public int compare(Object o1,Object o2) {
		return compareSegments((RaySegment)o1,(RaySegment)o2);
	}
}
