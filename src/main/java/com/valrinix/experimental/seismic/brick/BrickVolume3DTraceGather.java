package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;

/**
 * The traces of one tile (by its key in the tiling) of a brick volume, as a gather in index units: row t is the
 * t-th trace of the tile (VolumeGrid.cellIndex order), sampleCount samples long; cells beyond the volume
 * (the last tiles may stick out) have no trace.
 */
class BrickVolume3DTraceGather extends AbstractTraceGrid {
	private final BrickVolumeList owner;
	private final int startX;
	private final int startY;
	private final int endX;
	private final int endY;
	private final int tileHeight;

	BrickVolume3DTraceGather(BrickVolumeList owner, Series firstAxis, Series secondAxis, VolumeGrid geometry, int sampleCount,
			int index) {
		// One row per trace slot of a full tile, including slots past the volume's edge. Samples
		// are counted by index, 0 to sampleCount - 1.
		super(new LinearAxis(TransformFactory2.sourceC, 0, geometry.size() - 1, 1),
				new LinearAxis(TransformFactory2.sourceC, 0, sampleCount - 1, 1), TransformFactory2.sourceC);
		this.owner = owner;
		this.startX = geometry.blockStartX(geometry.columnOf(index));
		this.startY = geometry.blockStartY(geometry.rowOf(index));
		// The ends are clipped to the axis sizes, so slots of a tile sticking out past the volume
		// read as no trace.
		this.endX = Math.min(startX + geometry.getBlockWidth(), firstAxis.size());
		this.endY = Math.min(startY + geometry.getBlockHeight(), secondAxis.size());
		this.tileHeight = geometry.getBlockHeight();
	}

	@Override
	protected Grid2D getTraceAt(int t) {
		// Inverse of VolumeGrid.cellIndex. Example: tileHeight 4 and t = 6 give x = startX + 1, y
		// = startY + 2.
		int x = startX + t / tileHeight, y = startY + t % tileHeight;
		// Slots outside the volume give null instead of reading beyond its axes.
		return x < endX && y < endY ? owner.volume.getTrace(x, y) : null;
	}
}
