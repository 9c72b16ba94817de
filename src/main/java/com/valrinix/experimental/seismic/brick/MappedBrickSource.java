/*
 * Produces bricks by reading the same window index and brick numbers from a parent cache and
 * converting each one with the lookup function; readValues then keeps them through this source's
 * storage.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.VolumeGrid;

import fj.F;

import java.util.Arrays;

final class MappedBrickSource extends BrickSource
{
	final BrickCache parent;
	final F lookup;

	MappedBrickSource(VolumeGrid survey, int brickSize, int traceOffset, int traceCount, int sampleCount, ObjectCache storage, BrickCache parent, F lookup)
	{
		super(survey, brickSize, traceOffset, traceCount, sampleCount, storage);
		this.parent = parent;
		this.lookup = lookup;
	}

	protected BrickData[] loadFromParent(BrickWindow element, int k, int nb, BrickData[] data, int k0)
	{
		Object[] derived =parent .readValues(element.index, k, nb);

		// A failed parent read fails this window as well.
		if (derived == null) {
			return null;
		}

		// Keeps the bricks the caller's buffer already holds; lookup only fills the gaps.
		BrickData[] bricks = Arrays.copyOfRange(data, k - k0, k - k0 + nb);

		for (int i = 0; i < nb; ++i) {
			if (bricks[i] == null) {
				bricks[i] = (BrickData)lookup.f(derived[i]);
			}
		}

		return bricks;
	}

	@Override
	protected Object[] newBuffer(int rowCount) {
		return super.newBrickArray(rowCount);
	}

	@Override
	protected Object[] loadBricks(BrickWindow window, int k0, int k1, Object[] data, int k0_) {
		return loadFromParent(window, k0, k1, (BrickData[])data, k0_);
	}
}
