/*
 * Returns each cell of the source volume directly unless it is NaN. A NaN cell gets a weighted
 * mean of the up to eight surrounding cells that lie inside the row and column axes and are not
 * NaN, each weighted 1 or SQRT2 according to its offset. floatAt repeats doubleAt in float
 * arithmetic using SQRT2F. The shared SeismicClusterBuilder.abortRequested flag is read once per
 * call and cuts the neighbour scan short.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;

/**
 * Grid over a source volume where missing (NaN) samples are replaced by a
 * weighted mean of their valid neighbours.
 */
public class SmoothedGrid extends AbstractGrid2 {
	private static final double SQRT2 = Math.sqrt(2);
	private static final float SQRT2F = (float) SQRT2;
	private final DataVolume source;

	public SmoothedGrid(DataVolume source) {
		super(source.getRowAxis(),source.getColAxis(),source.getCoordinateSystem());
		this.source=source;
	}

	@Override
	public double doubleAt(int row, int col) {
		// Read once at entry, so a change to the flag during this call has no effect on it.
		boolean abort = SeismicClusterBuilder.abortRequested;
		double src = source.getDoubleAt(row, col);
		if (!Double.isNaN(src)) {
			return src;
		}
		double wSum = 0, vSum = 0;
		for (int ip=-1;ip<=1;ip++) {
			int np=row+ip;
			// Neighbours outside the axes are skipped, so a corner cell has at most three
			// candidates and an edge cell five.
			if (np>=0 && np<rowAxis.getLength()) {
				for (int jp=-1;jp<=1;jp++) {
					// Skips the centre cell, which is already known to be NaN.
					if (ip!=0||jp!=0) {
						int nq=col+jp;
						if (nq>=0 && nq<colAxis.getLength()) {
							double v = source.getDoubleAt(np, nq);
							if (!Double.isNaN(v)) {
								double w=SQRT2;
								if (ip==0||jp==1) {
									w=1;
								}
								wSum+=w;
								vSum+=v*w;
							}
						}
					}
					// On abort the scan stops, and the mean covers only the neighbours read so
					// far.
					if (abort) {
						break;
					}
				}
			}
			if (abort) {
				break;
			}
		}
		// If every candidate is NaN or out of range, both sums stay 0 and 0/0 gives NaN, so the
		// gap stays NaN. With one valid neighbour of value 7 the result is 7*w/w = 7, whatever its
		// weight.
		return vSum/wSum;
	}


	@Override
	public float floatAt(int row, int col) {
		boolean abort = SeismicClusterBuilder.abortRequested;
		float src = source.getFloatAt(row, col);
		if (!Float.isNaN(src)) {
			return src;
		}
		float wSum = 0, vSum = 0;				
		for (int ip=-1;ip<=1;ip++) {
			int np=row+ip;
			if (np>=0 && np<rowAxis.getLength()) {
				for (int jp=-1;jp<=1;jp++) {
					if (ip!=0||jp!=0) {
						int nq=col+jp;
						if (nq>=0 && nq<colAxis.getLength()) {
							float v = source.getFloatAt(np, nq);
							if (!Float.isNaN(v)) {
								float w=SQRT2F;
								if (ip==0||jp==1) {
									w=1;
								}
								wSum+=w;
								vSum+=v*w;
							}
						}
					}
					if (abort) {
						break;
					}
				}
			}
			if (abort) {
				break;
			}
		}
		// Same NaN outcome as doubleAt when no valid neighbour is found, since float 0/0 is also
		// NaN.
		return vSum/wSum;
	}

}
