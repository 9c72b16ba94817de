package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * An experimental implementation of {@link com.valrinix.experimental.sample.Grid2D}
 * used to wrap a {@link com.valrinix.experimental.seismic.brick.BrickData} cached
 * by a {@link com.valrinix.experimental.seismic.brick.BrickSource}.
 *
 * Seismic traces or slices are presented to the user application as 2D samples arrays
 * from/to data bricks. These data bricks are stored inside a generic {@link com.valrinix.experimental.seismic.brick.BrickCache}.
 */
class BrickTrace extends AbstractTrace
{
	private final BrickSource owner;
	private final int brickIndex;
	private final int traceIndex;

	/**
	 * Once set it is never cleared, so every later read of this trace returns NaN or null.
	 */
	private volatile boolean failed;

	public BrickTrace(BrickSource owner, int brickIndex, int traceIndex, SampledAxis timeOrDepth, CurveProvider pitchOrAzimuth)
	{
		super(timeOrDepth, pitchOrAzimuth);

		this.owner = owner;
		this.brickIndex = brickIndex;
		this.traceIndex = traceIndex;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getFloat(int k)
	{
		if (failed) {
			return Float.NaN;
		}

		float[] samples = getFloats(k, 1);

		return samples == null ? Float.NaN : samples[0];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float[] getFloats(int k, int count)
	{
		assert k >= 0 && k + count <= grid.size();

		if (failed) {
			return null;
		}

		// Reads the bricks that cover samples k to k + count - 1 of this brick column.
		BrickData[] bricks = (BrickData[])owner.readRange(brickIndex, k, count);

		if (bricks == null) {
			failed = true;
			return null;
		}

		// Fails if the cache entry was marked finished, even when the bricks were read.
		if (!owner.isCached(brickIndex, traceIndex)) {
			failed = true;
			return null;
		}

		return owner.assemble(bricks, traceIndex, k, count);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float[] getFloats()
	{
		return getFloats(0, grid.size());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty()
	{
		// A failed trace reports itself empty, whatever the superclass says.
		return failed || super.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Grid2D copy()
	{
		return FloatSeries.copyOf(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Grid2D subGrid(int k0, int n)
	{
		// The trace serves as both the backing trace and the sample grid of the view.
		return new BrickTraceView(this, this, k0, n);
	}
}
