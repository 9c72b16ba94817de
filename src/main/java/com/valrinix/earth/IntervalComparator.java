/*
 * Orders RaySegment objects, or a SeriesHolder against a segment, by comparing a point on each at
 * a shared x coordinate, with nulls sorted first.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.util.math.Point3D;

import java.util.Comparator;

final class IntervalComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		// Nulls come first: two nulls are equal, and a null first argument is smaller.
		if(o1==null) return (o2==null)?0:-1;
		if(o2==null) return 1;
		RaySegment segment2 = (RaySegment)o2;
		Point3D start2 = segment2.value.shape;
		Point3D end2 = segment2.getValue().shape;
		Point3D a0, b0;
		
		compute: {
			if(o1 instanceof SeriesHolder) {
				a0 = ((SeriesHolder)o1).shape;
				// A SeriesHolder is compared against the second segment's point interpolated at
				// the holder's own x; if that blend returns null, the holder's shape shifted
				// halfway along the segment's vector is used instead.
				b0 = (Point3D)(Interpolations.blend(a0.getX(), start2.getX(), end2.getX(), start2, end2, WeightedMeans.kernelB));
				if(b0!=null) break compute;
				
				b0 = a0.translateScaled(start2.vectorTo(end2), .5);
				if(!FaceTriangulator.singleStep) break compute;
			}
			RaySegment segment1 = (RaySegment)(o1);
		    if(segment1.equals(segment2)) return 0;
		    Point3D start1 = segment1.value.shape;
		    Point3D end1 = segment1.getValue().shape;
			// The x ranges of both segments are intersected below; for example 0..4 and 2..6 give
			// minimum 2 and maximum 4, so both segments are sampled at x 3.
			double minValue1 = start1.getX();
			double maxValue1 = end1.getX();
			double minValue2 = start2.getX();
			double maxValue2 = end2.getX();
			
			// overlap of the two x-intervals
			double minimum = Math.max(minValue1<maxValue1?minValue1:maxValue1, minValue2<maxValue2?minValue2:maxValue2);
			double maximum = Math.min(minValue1<maxValue1?maxValue1:minValue1, minValue2<maxValue2?maxValue2:minValue2);
			
			// Disjoint or merely touching ranges are ordered by their midpoints instead; 0..1
			// against 3..5 gives means 0.5 and 4, so the result is 1.
			if(minimum>=maximum) {
				double mean1 = (minValue1+maxValue1)/2;
				double mean2 = (minValue2+maxValue2)/2;
				return mean1<mean2? 1 : -1;
			}
			
			final double midValue = (minimum+maximum)/2;
			a0 = (Point3D)(Interpolations.blend(midValue, start1.getX(), end1.getX(), start1, end1, WeightedMeans.kernelB));
			b0 = (Point3D)(Interpolations.blend(midValue, start2.getX(), end2.getX(), start2, end2, WeightedMeans.kernelB));
		}
		if(b0==null) System.out.println(decodedMessage);
		return a0.compareTo(b0);
	}


	private static char[] toCharBuffer(String value) {
		char[] buf = value.toCharArray();
		if(buf.length== 1){
			buf[0] ^= 10; return buf;
		}
		else return buf;
	}
	private static String xorDecode(char[] buf) {
		for(int i=0,offs=buf.length;offs>i;i++){
			buf[i] = (char)(buf[i] ^ (i % 5 == 0?'\t':
			i % 5 == 1?'A':
			i % 5 == 2?'\004':
			i % 5 == 3?'{':
			'\n'));
		}
		return new String(buf).intern();
	}
	private static String decodedMessage 	= xorDecode(toCharBuffer(
			""
				)
			);
}
