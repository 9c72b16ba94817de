/*
 * Adapts a DugioVolume to the brick-based 2-D line reader. The factory derives the crossline range
 * from the line's CMP curve, and the constructor passes the volume's sample grid and data grid to
 * the superclass, with the volume itself as the source. getHeader and toString delegate to the
 * volume, and getExtent returns whatever the volume's createBrickReader gives.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.brick.BrickVolume2DLine;

public class BrickLine2D
    extends BrickVolume2DLine
    implements LineSource
{
	private final DugioVolume volume;

	public static BrickLine2D create(SeismicLine node, CurveProvider resampler, DugioVolume line)
	{
		return new BrickLine2D(node, line.getCrosslineRange(node.cmpCurve), resampler, line);
	}

	public BrickLine2D(SeismicLine node, Series trivector, CurveProvider resample, DugioVolume line)
	{
	    super(node,
	          trivector,
	          line.getSampleGrid(),
	          resample,
	          line,
	          line.getDataGrid());
		this.volume = line;
	}

	@Override
	public String toString()
	{
		return volume.toString();
	}

	@Override
	public DugioVolume getHeader()
	{
		return volume;
	}

	@Override
	public Extent getExtent()
	{
		return volume.createBrickReader();
	}
}
