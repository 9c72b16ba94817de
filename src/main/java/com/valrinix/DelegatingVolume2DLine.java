/*
 * A gathered 2D seismic line that takes its axes from the wrapped line. Each trace and header is
 * read from the owning line set's source at this line's fixed index.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.Volume2DLine;

class DelegatingVolume2DLine extends Volume2DLine {
	final int index;
	final VolumeLineSet lineSet;

	DelegatingVolume2DLine(VolumeLineSet owner, Volume2DLine vdline, int i) {
		super(vdline);
		lineSet = owner;
		index = i;
	}

	@Override
	public Grid2D getTrace(int i) {
		// Reads the cell values at this line index, trace i and third coordinate 0. A null array
		// means no data and yields null instead of a wrapped grid.
		double ad[] = lineSet.owner.getCellValues(index, i, 0, VolumeLineSet.getSeismicSource(lineSet));
		return ad != null ? DoubleArraySample1D.wrap(primaryAxis, secondaryAxis, ad) : null;
	}

	@Override
	public boolean isGathered() {
		return true;
	}

	@Override
	public HeaderAccessor getHeader(int i) {
		// The header is a single constant float read from the same cell position.
		return new ConstantGutValue(lineSet.owner.getCellFloat(index, i, 0, VolumeLineSet.getSeismicSource(lineSet)));
	}
}
