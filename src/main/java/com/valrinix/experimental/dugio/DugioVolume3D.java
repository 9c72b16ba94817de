/*
 * Adapts a DugioVolume to the BrickVolume3D model. The constructor derives the sample axis,
 * crossline range, sample grid and data grid from the given volume and hands them to the
 * superclass. It then keeps that volume, so the header, grid, extent, geometry and string form are
 * all answered by delegating to it.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickVolume3D;
import com.valrinix.util.math.IntSequence;

/**
 * Normal 3D volume.
 */
public class DugioVolume3D extends BrickVolume3D implements LineSource {
	private final DugioVolume d_avg;

	/**
	 * The area's x axis feeds the sample axis and its y axis the crossline range; br_ must be
	 * non-null because it is dereferenced inside the super call.
	 */
	public DugioVolume3D(final GeoReference area, final CurveProvider defaultCurves, final DugioVolume br_) {

		super(area, br_.createSampleAxis(area.xAxis),
				br_.getCrosslineRange(area.yAxis),
				br_.getSampleGrid(),
				defaultCurves, br_, br_.getDataGrid());

		this.d_avg = br_;
	}

	@Override
	public DugioVolume getHeader() {
		return d_avg;
	}

	public IntSequence getGeometry() {
		// The inherited curve field's unit selects which voxel sequence the wrapped volume
		// returns.
		return d_avg.getVoxelOf(curve.getUnit());
	}

	public int getGridSizeX() {
		return d_avg.getSurvey().getSizeX();
	}

	public int getGridTileX() {
		return d_avg.getSurvey().getTileX();
	}

	@Override
	public Extent getExtent() {
		// Each call asks the wrapped volume for a new brick reader, and that reader serves as the
		// extent.
		final Extent result = d_avg.createBrickReader();
		return result;
	}

	@Override
	public String toString() {
		return d_avg.toString();
	}

	@Override
	public VolumeGrid getGrid() {
		return d_avg.getSurvey();
	}
}
