/*
 * Walks rows of indices that the factory's first layer returns for the lookup selection. Each row
 * is turned into parallel x and y sample arrays through the two layers, and one (x, y) pair is
 * yielded for each sample index that passes the mask. When the iterable supplies no sampler, a
 * ConstantSeries is built for each row from the frame and row[2]. hasNext does all the advancing
 * and fills one shared pair array that next returns, so callers must call hasNext before each next
 * and copy any values they keep.
 */
package com.valrinix.earth;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;
import java.util.Iterator;

class MaskedSampleIterator implements Iterator {

	private final Iterator inner;
	private final float[] pair;
	private float[] row;
	private float[] xs;
	private float[] ys;
	private int index;
	Series sampler;
	final boolean ownSampler;
	private SeismicUnit model;
	final SampleIterable2 iterable;

	MaskedSampleIterator(SampleIterable2 iterable) {
		this.iterable = iterable;
		this.ownSampler = iterable.sampler == null;
		this.sampler = iterable.sampler;
		this.inner = TracePairSampler.firstLayerOf(iterable.factory)
			.getIndices(iterable.lookup).iterator();
		this.pair = new float[TracePairSampler.countOf(iterable.factory)];
		this.index = -1;
		this.model = TracePairSampler.firstLayerOf(iterable.factory).getFrame();
	}

	@Override
	public boolean hasNext() {
		final boolean debug1 = AbstractRenderer.debug;
		// The first loop skips rejected samples in the current row. The outer loop then loads rows
		// until one has an accepted index. For example, in a three-sample row where samples 1 and
		// 2 fail the mask, index runs from 1 to 3, and the outer loop then loads the next row.
		index++;
		// skip samples of the current row that lie outside the mask
		while (xs != null && ys != null
				&& index != xs.length && !inMask(sampler, iterable.filter, iterable.context)) {
			index++;
			if (debug1) break;
		}
		outer:
		while (xs == null || ys == null || index == xs.length)  {
			if (!inner.hasNext()) return false;
			row = (float[]) inner.next();
			if (ownSampler) {
				sampler = new ConstantSeries(model, row[2]);
			}
			xs = TracePairSampler.firstLayerOf(iterable.factory)
				.transformFloats(row, sampler);
			// A row for which the first layer yields no samples is skipped without computing its y
			// values.
			if (xs == null ) continue;
			ys = TracePairSampler.secondLayerOf(iterable.factory)
				.transformFloats(row, sampler);
			index = 0;
			while (index != xs.length && !inMask(sampler, iterable.filter, iterable.context)) {
				index++;
				if (debug1) break outer;
			}
		}
		this.pair[0] = xs[index];
		this.pair[1] = ys[index];
		return true;
	}

	/**
	 * Without a filter every sample passes. Otherwise the row's first two values are mapped
	 * through the builder to a point, and the point's x is tested against the filter shape
	 * together with the sampler's index for the current position.
	 */
	private boolean inMask(
			Series sampler, ClippedRegion filter, PolylinePath context) {
		if (filter == null) return true;
		Point2D.Float b = context.getBuilder().toPoint(row[0], row[1]);
    	int index2 = sampler.sampleIndex(index);
    	return filter.shape.contains(b.x, index2);
	}

	public float[] getPair() {
		return this.pair;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return getPair();
	}

}
