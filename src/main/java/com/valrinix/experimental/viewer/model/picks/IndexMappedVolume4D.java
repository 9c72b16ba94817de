package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

/** A 4D volume on other inline and crossline samplings: each trace is the source's trace at the same inline and crossline (none off the source's lines). */
class IndexMappedVolume4D extends Volume4D {
	final VolumeProductMapper owner;
	final Volume4D source;

	IndexMappedVolume4D(VolumeProductMapper owner, GeoReference space, Series inlines, Series crosslines, Series samples, Series gathers, CurveProvider offsets, Volume4D source) {
		super(space, inlines, crosslines, samples, gathers, offsets);
		this.owner = owner;
		this.source = source;
	}

	@Override
	public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int zIndex) {
		// Traces are matched by value, not by index: this axis's value is looked up on the
		// source's axis.
		int i = source.getFirstAxis().indexIfInside(getFirstAxis().floatValueAt(inlineIndex));
		int j = source.getSecondAxis().indexIfInside(getSecondAxis().floatValueAt(crosslineIndex));
		// A negative index means the line lies outside the source, so that trace is null; zIndex
		// passes through unchanged.
		return i < 0 || j < 0 ? null : source.getTrace2(i, j, zIndex);
	}
}
