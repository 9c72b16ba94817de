/*
 * Serves samples of a bricked volume through BrickCache: a sample range becomes brick numbers
 * counted from 1, readValues fetches those bricks and calls the subclass's loadBricks for any that
 * are absent, and assemble cuts the wanted samples out of them. newBuffer makes every buffer a
 * BrickData array, so the results of readValues and readRange can be cast to it. The static
 * factories wrap another cache in a MappedBrickSource.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.VolumeGrid;

import fj.F;

public abstract class BrickSource extends BrickCache
{
	/**
	 * Same as createWithPolicy, with ObjectCache.NONE as the mapped source's storage.
	 */
	public static BrickSource create(BrickCache caches, F lookup)
	{
		return createWithPolicy(caches, ObjectCache.NONE, lookup);
	}

	/**
	 * The new source copies the grid, brick size, trace range and sample count of caches, so its
	 * window indexes and brick numbers line up with the ones it reads from caches.
	 */
	public static BrickSource createWithPolicy(BrickCache caches, ObjectCache storage, F lookup)
	{
		return new MappedBrickSource(caches.survey, caches.brickSize, caches.traceOffset, caches.traceCount, caches.sampleCount, storage, caches, lookup);
	}
	
	public BrickSource(VolumeGrid geometry, int brickSize, int traceStart, int traceCount, int sampleCount)
	{
		this(geometry, brickSize, traceStart, traceCount, sampleCount, new LongKeyedCache());
	}

	public BrickSource(VolumeGrid geometry, int brickSize, int traceStart, int traceCount, int sampleCount, ObjectCache storage)
	{
		super(geometry, brickSize, traceStart, traceCount, sampleCount, storage);
	}

	protected BrickData[] newBrickArray(int rowCount)
	{
		return new BrickData[rowCount];
	}

	/**
	 * Reads only the brick holding sample k and passes k's offset inside it to getTrace; with
	 * brickSize 64 and k 130 that is brick 3, offset 2. A window that can't be read gives null.
	 */
	public float[] readSamples(int row, int col, int k, int slice)
	{
		BrickData[] bricks = readBrickArray(row, col, k, 1, slice);
		return bricks == null ? null : bricks[0].getTrace(k % brickSize);
	}

	private BrickData[] readBrickArray(int row, int col, int k, int nk, int slice)
	{
		return (BrickData[])readRange(brickIndexOf(row, col, slice), k, nk);
	}

	/**
	 * Showcase: get traces directly
	 */
	public boolean supportsTraces()
	{
		return false;
	}

	/**
	 * Showcase: get traces directly
	 */
	public HeaderAccessor getTrace(int row, int col, int slice)
	{
		if (!supportsTraces()) {
			return null;
		}

		int row0 = survey.tileIndexX(row);
		int col0 = survey.tileIndexY(col);

		int index = brickIndexOf(row0, col0, slice);
		int indexInBrick = survey.localIndex(row, col, row0, col0);

		// isCached is true when the window has no entry yet or isn't finished, so only windows
		// whose loading failed stop here.
		if (!isCached(index, indexInBrick)) {
			return null;
		}

		// Reads slot 0 of the window, outside the sample bricks that readRange numbers from 1, and
		// expects a BrickTraceAccessor there.
		BrickData[] bricks = (BrickData[])readValues(index, 0, 1);
		return bricks == null ? null : ((BrickTraceAccessor)bricks[0]).getTraceAt(indexInBrick);
	}

	/**
	 * Showcase: get trace details
	 */
	public HeaderAccessor getTraceDetails(int row, int col, int slice)
	{
		if (!supportsTraces()) {
			return null;
		}

		int row0 = survey.tileIndexX(row);
		int col0 = survey.tileIndexY(col);

		int index = brickIndexOf(row0, col0, slice);
		int indexInBrick = survey.localIndex(row, col, row0, col0);

		if (!isCached(index, indexInBrick)) {
			return null;
		}

		BrickData[] bricks = (BrickData[])readValues(index, 0, 1);
		return bricks == null ? null : ((BrickTraceAccessor)bricks[0]).getGatherAt(indexInBrick);
	}

	public Grid2D brickView(int row, int col, int slice, SampledAxis samples, CurveProvider track)
	{
		int row0 = survey.tileIndexX(row);
		int col0 = survey.tileIndexY(col);

		int index = brickIndexOf(row0, col0, slice);
		int indexInBrick = survey.localIndex(row, col, row0, col0);

		if (!isCached(index, indexInBrick)) {
			return null;
		}

		return newView(index, indexInBrick, samples, track);
	}

	protected Grid2D newView(int index, int indexInBrick, SampledAxis samples, CurveProvider track)
	{
		return new BrickTrace(this, index, indexInBrick, samples, track);
	}

	/**
	 * bricks must be the consecutive ones covering k0 to k0 + nk - 1, as readRange returns them.
	 * Only the first is read from offset k0 % brickSize, later ones from 0, each up to its row
	 * count. With brickSize 64, k0 100 and nk 50: 28 samples from offset 36, then 22 from the next
	 * brick.
	 */
	public float[] assemble(BrickData[] bricks, int indexInBrick, int k0, int nk)
	{
		int b0 = k0 % brickSize;
		float[] barray = new float[nk];
		int n = 0;

		int k = nk;

		for (BrickData brick : bricks) {
			int kk = Math.min(k, brick.getRowCount() - b0);
			brick.putValues(indexInBrick, b0, kk, barray, n);
			k -= kk;
			n += kk;
			b0 = 0;
		}

		return barray;
	}

	/** The nk samples from k0 on of trace indexInBrick, from bricks that hold them: see assemble. */
	public float[] extractFloats(BrickData[] bricks, int indexInBrick, int k0, int nk)
	{
		return assemble(bricks, indexInBrick, k0, nk);
	}

	@Override
	protected Object[] newBuffer(int rowCount)
	{
		return newBrickArray(rowCount);
	}
}
