package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.math.MathUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public abstract class BrickCache
{
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int breakFlag;

	protected final VolumeGrid survey;
	protected final int brickSize;
	protected final int brickCount;

	protected final int traceOffset;
	protected final int traceCount;
	protected final int sampleCount;
	/** The samples of a trace, under the name the derived sources read it by. */
	protected final int sizeZ;

	private final Map cache = new ConcurrentHashMap();
	private final ObjectCache storage;

	public BrickCache(VolumeGrid survey, int brickSize, int traceOffset, int traceCount, int sampleCount, ObjectCache storage)
	{
		this.survey = survey;
		this.brickSize = brickSize;
		// Rounds up, so a short final brick is counted; for example 1000 samples with bricks of
		// 128 give 8 bricks.
		this.brickCount = MathUtil.ceilDiv(sampleCount, brickSize);

		this.traceOffset = traceOffset;
		this.traceCount = traceCount;
		this.sampleCount = sampleCount;
		this.sizeZ = sampleCount;
		this.storage = storage;
	}

	public VolumeGrid getSurvey()
	{
		return survey;
	}

	public int getBrickSize()
	{
		return brickSize;
	}

	public int getBrickCount()
	{
		return brickCount;
	}

	/** Samples a trace, the rows of the bricks (as BrickData counts them). */
	public int getRowCount()
	{
		return sampleCount;
	}

	protected abstract Object[] loadBricks(BrickWindow window, int k0, int k1, Object[] bricks, int k0_);
	protected abstract Object[] newBuffer(int rowCount);

	protected Object getElement(BrickWindow window, int k)
	{
		return storage.get(elementOffset(window, k));
	}

	protected void setElement(BrickWindow window, int k, Object value)
	{
		storage.put(elementOffset(window, k), value);
	}

	protected long elementOffset(BrickWindow window, int k)
	{
		// Each window gets brickCount + 1 slots because brick numbers start at 1, so window 2 with
		// 8 bricks begins at offset 18.
		return (long)window.index * (brickCount + 1) + k;
	}

	private Object[] readRange(int row, int col, int k0, int k1, int slice)
	{
		return readRange(brickIndexOf(row, col, slice), k0, k1);
	}

	Object[] readRange(int index, int k0, int k1)
	{
		// Brick numbers are 1-based: with brickSize 100, k0 = 150 and k1 = 100 samples, b0 = 2 and
		// the count is 3 - 2 + 1 = 2.
		int b0 = 1 + k0 / brickSize;
		return readValues(index, b0, 1 + (k0 + k1 - 1) / brickSize - b0 + 1); // number of bricks
	}

	protected BrickWindow getEntry(int index)
	{
		BrickWindow element = (BrickWindow)cache.get(index);

		// Double-checked creation, so only one window exists per index; the first lookup runs
		// outside the lock.
		if (element == null) {
			synchronized (cache) {
				element = (BrickWindow)cache.get(index);

				if (element == null) {
					cache.put(index, element = new BrickWindow(this, index));
				}
			}
		}

		return element;
	}

	/** Bricks first to first + count - 1 (numbered from 1) of the window with the given index: see readValues. */
	public Object[] readBricks(int index, int first, int count)
	{
		return readValues(index, first, count);
	}

	public Object[] readValues(int indexed, int b0, int nb)
	{
		if (nb < 0) {
			return null;
		}

		final BrickWindow element = getEntry(indexed);

		// A finished window fails every read without trying to load.
		if (element.isFinished()) {
			return null;
		}

		final Object[] data = newBuffer(nb);

		// see if we have any of the required bricks in memory
		boolean missing = false;

		for (int i = 0; i < nb; ++i) {
			int j = b0 + i;
			data[i] = getElement(element, j);

			if (data[i] == null) {
				missing = true;
			}

			if (data[i] instanceof BrickTraceAccessor && j > 0)
				System.err.print("");
		}

		if (!missing) {
			return data;
		}

		// lock the cache entry and try to load the missing bricks
		synchronized (element) {

			if (element.isFinished()) {
				return null;
			}

			int first = -1;
			int last = -1;

			for (int i = 0; i < nb; ++i) {
				// Ok, try to get it again
				if (data[i] == null) {
					int j = b0 + i;
					data[i] = getElement(element, j);

					if (data[i] == null) {
						if (first < 0) {
							first = j;
						}

						last = j;
					}
				}
			}

			// it seems that all the blocks have been read by another thread
			if (first < 0) {
				return data;
			}

			// queries the missing blocks
			int n = last - first + 1;
			// Loads the whole span from the first to the last missing brick, including any bricks
			// that are already present in between.
			Object[] loaded = loadBricks(element, first, n, data, b0);

			// A failed load finishes the window for good, so later reads of it return null.
			if (loaded == null) {
				element.markFinished();
				return null;
			}

			for (int i = 0; i < n; ++i) {
				int j = first + i;
				int k = j - b0;

				// Bricks that are already present are kept; only the gaps are filled and stored.
				if (data[k] == null) {
					data[k] = loaded[i];
					setElement(element, j, data[k]);
				}
			}
		}

		return data;
	}

	protected int brickIndexOf(int row, int col, int slice)
	{
		return survey.indexOf(row, col, slice);
	}

	public void prefetch(int row, int col, int k0, int k1, int slice)
	{
		readRange(row, col, k0, k1, slice);
	}

	protected boolean isCached(int index, int k)
	{
		BrickWindow element = (BrickWindow)cache.get(index);
		// An index with no window yet counts as cached; only a finished window counts as not
		// cached.
		return element == null || !element.isFinished();
	}

	public int brickStart(int index)
	{
		// Brick numbers are 1-based, so brick 1 starts at sample 0.
		return (index - 1) * brickSize;
	}

	public int brickLength(int index)
	{
		// The last brick may be shorter: with 1000 samples and bricks of 128, brick 8 has 104
		// samples.
		return Math.min(brickSize, sampleCount - brickStart(index));
	}

	public int brickEnd(int index, int dim)
	{
		return Math.min(dim * brickSize, sampleCount - brickStart(index));
	}

	// brick starts and lengths under the names the brick filters use

	public int blockStart(int index)
	{
		return brickStart(index);
	}

	public int blockLength(int index)
	{
		return brickLength(index);
	}

	public int blockSpan(int index, int dim)
	{
		return brickEnd(index, dim);
	}

	public Object getValue(int row, int col, int slice, int k)
	{
		Object[] data = readValues(brickIndexOf(row, col, slice), k, 1);
		return data == null ? null : data[0];
	}

	// the grid, brick size and bricks under the names the volume writers use

	public VolumeGrid getVolumeGrid()
	{
		return getSurvey();
	}

	public int getBlockSize()
	{
		return getBrickSize();
	}

	/**
	 * Brick number brick (counted from 1) of the tile (tileX, tileY) in layer slice, or null when it can't be read.
	 */
	public Object getBrick(int tileX, int tileY, int slice, int brick)
	{
		Object[] data = readValues(survey.cellKey(tileX, tileY, slice), brick, 1);
		return data == null ? null : data[0];
	}
}
