/*
 * Presents one line of a DerivedLineSet as a gathered Volume2DLine, loading traces and headers
 * from the set's source through its shared buffer.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.Volume2DLine;

class Volume2DLineView extends Volume2DLine
{
	final int lineIndex;
	final DerivedLineSet owner;

	Volume2DLineView(DerivedLineSet lineSet, Volume2DLine line, int derLineIdx)
	{
		super(line);
		this.owner = lineSet;
		this.lineIndex = derLineIdx;
	}

	@Override
	public Grid2D getTrace(int traceIndex)
	{
		// A null load returns null instead of an empty grid; otherwise the owner's getIndexOf
		// value picks which loaded array becomes the samples.
		double[][] rawData = DerivedLineSet.getSource(this.owner).loadTrace(this.lineIndex, traceIndex, 0, DerivedLineSet.getBuffer(this.owner));
		if (rawData == null) {
			return null;
		}

		return DoubleArraySample1D.of(this.sampleAxis, this.traceAxis, 
			rawData[DerivedLineSet.getIndexOf(this.owner)]);
	}

	@Override
	public boolean isGathered()
	{
		return true;
	}

	@Override
	public HeaderAccessor getHeader(int traceIndex)
	{
		return new ConstantGutValue(DerivedLineSet.getSource(this.owner).readHeader(this.lineIndex, traceIndex, 0, DerivedLineSet.getBuffer(this.owner)));
	}
}
