package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.GridVolume;
import com.valrinix.experimental.seismic.VolumeGrid;

/**
 * A 3D volume whose traces are read through a brick source and its cache; a 3D volume is slice 0 of the source.
 */
public class BrickVolume3D extends Volume3D implements GridVolume {
	protected final BrickSource source;

	public BrickVolume3D(GeoReference survey, Series inlines, Series crosslines, Series samples, CurveProvider curve,
			BrickSource source, Series scaledAxis) {
		super(survey, inlines, crosslines, samples, curve, scaledAxis);
		this.source = source;
	}

	/**
	 * Reads the traces of the volume through the bricks of the source.
	 */
	public BrickVolume3D(Volume3D volume, BrickSource source) {
		// Axes and curve are copied from volume; only the traces come from source.
		super(volume);
		this.source = source;
	}

	@Override
	public Grid2D getTrace(int i, int j) {
		// Always slice 0, read on this volume's sample axis and curve rather than the source's.
		return source.brickView(i, j, 0, thirdAxis, curve);
	}

	public VolumeGrid getGrid() {
		// The tiling is what the source returns from getSurvey.
		return source.getSurvey();
	}

	// the axes, tiling and brick store of a volume, as BrickVolumeList builds its gathers from them

	static Series getFirstAxis(BrickVolume3D volume) {
		return volume.firstAxis;
	}

	static Series getSecondAxis(BrickVolume3D volume) {
		return volume.secondAxis;
	}

	static VolumeGrid getGeometry(BrickVolume3D volume) {
		return volume.getGrid();
	}

	static BrickSource getBrickDataOf(BrickVolume3D volume) {
		return volume.source;
	}
}
