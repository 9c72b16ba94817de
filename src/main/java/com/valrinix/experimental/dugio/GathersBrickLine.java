/*
 * Adapts a DugioVolume to the gathers variant of the brick 2-D line reader. As in the plain line
 * adapter, the factory derives the crossline range from the line's CMP curve. The constructor also
 * hands the superclass the volume's fourth axis and fourth distribution, alongside the sample
 * grid, data grid and the volume as source. getHeader and toString delegate to the volume, and
 * getExtent returns the volume's brick reader.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.brick.BrickVolume2DLineGathers;

public class GathersBrickLine
    extends BrickVolume2DLineGathers
    implements LineSource
{
	private final DugioVolume volume;

	public static GathersBrickLine create(SeismicLine node, CurveProvider resampler, DugioVolume line)
	{
		return new GathersBrickLine(node, line.getCrosslineRange(node.cmpCurve), resampler, line);
	}

	public GathersBrickLine(SeismicLine node, Series trivector, CurveProvider resample, DugioVolume volume)
	{
	    super(node,
	        trivector,
	        volume.getSampleGrid(),
	        volume.getFourthAxis(),
	        resample,
	        volume,
	        volume.getDataGrid(),
	        volume.getFourthDistribution());
		this.volume = volume;
	}

	@Override
	public DugioVolume getHeader()
	{
		return volume;
	}

	@Override
	public String toString()
	{
		return volume.toString();
	}

	@Override
	public com.valrinix.experimental.seismic.Extent getExtent()
	{
		return volume.createBrickReader();
	}
}
