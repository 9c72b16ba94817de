package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.GridVolume;
import com.valrinix.experimental.seismic.VolumeGrid;

/**
 * A 4D volume whose traces are read through a brick source and its cache; the position on the fourth axis is
 * the slice of the source.
 */
public class BrickVolume4D extends Volume4D implements GridVolume {
	protected final BrickSource source;

	public BrickVolume4D(GeoReference space, Series inlines, Series crosslines, Series samples, Series fourthAxis,
			CurveProvider offsets, BrickSource source, Series zAxis, Series zAxisAlt) {
		super(space, inlines, crosslines, samples, fourthAxis, offsets, zAxis, zAxisAlt);
		this.source = source;
	}

	/**
	 * Reads the traces of the volume through the bricks of the source.
	 */
	public BrickVolume4D(Volume4D volume, BrickSource source) {
		super(volume);
		this.source = source;
	}

	@Override
	public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int sliceIndex) {
		// The slice index, this volume's position on the fourth axis, selects the source slice.
		// Samples lie on axisZ with the offsets curve.
		return source.brickView(inlineIndex, crosslineIndex, sliceIndex, axisZ, offsets);
	}

	public VolumeGrid getGrid() {
		// The tiling is what the source returns from getSurvey.
		return source.getSurvey();
	}
}
