/*
 * Holds a source, a seismic selection and a horizon, and each iterator() call returns a new
 * ShapeIterator built over this holder.
 */
package com.valrinix.earth;

import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;

import java.util.Iterator;

class SampleIterable3 implements Iterable
{
	final SeismicSelection volume;
	final KdTreeHorizon horizon;
	final HorizonIterableSource outer;

	SampleIterable3(final HorizonIterableSource outer, final SeismicSelection volume, final KdTreeHorizon horizon)
	{
		this.outer = outer;

		this.volume = volume;
		this.horizon = horizon;
	}

	@Override
	public Iterator iterator()
	{
		return new ShapeIterator(this);
	}
}
