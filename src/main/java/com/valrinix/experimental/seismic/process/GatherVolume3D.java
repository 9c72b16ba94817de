package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickVolume3D;

/**
 * The coherency of a volume: each trace's similarity to its inline and crossline neighbours, computed brick by
 * brick (tiles of tileWidth x tileHeight traces, brickSize samples) as the traces are read.
 */
public class GatherVolume3D extends BrickVolume3D {
	public GatherVolume3D(Volume3D volume, GridSpacing spacing, int tileWidth, int tileHeight, int brickSize) {
		// The tile grid is laid over the volume's full inline by crossline extent, and brickSize
		// sets the samples of each brick.
		super(volume, new GatherBrick(VolumeGrid.create(tileWidth, tileHeight, volume.getInlineCount(), volume.getCrosslineCount()),
				brickSize, volume, spacing));
	}
}
