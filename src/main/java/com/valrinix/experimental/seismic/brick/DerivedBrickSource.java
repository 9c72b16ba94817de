/*
 * Base for sources that compute their bricks from an inner BrickSource: trace access is handed on
 * to inner, while the computed bricks go into this source's own storage.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.VolumeGrid;

public abstract class DerivedBrickSource extends BrickSource
{
	protected final BrickSource inner;

	public DerivedBrickSource(BrickSource upstream)
	{
		this(upstream.survey, upstream);
	}

	public DerivedBrickSource(VolumeGrid results, BrickSource inner)
	{
		// Brick size, trace range and sample count come from inner, but the storage is a fresh
		// LongKeyedCache rather than the inner one.
		this(results, inner.brickSize, inner.traceOffset, inner.traceCount, inner.sampleCount, new LongKeyedCache(), inner);
	}

	public DerivedBrickSource(VolumeGrid results, int brickSize, int traceStart, int traceCount, int sampleCount, ObjectCache policy, BrickSource inner)
	{
		super(results, brickSize, traceStart, traceCount, sampleCount, policy);
		this.inner = inner;
	}

@Override
public boolean supportsTraces()
{
	return inner.supportsTraces();
}

@Override
public HeaderAccessor getTrace(int row, int col, int slice)
{
	return inner.getTrace(row, col, slice);
}
}
