/*
 * Bundles a layer, a series and a path, so each for-each loop over it gets a fresh
 * PointCoordIterator reading these three fields.
 */
package com.valrinix.earth;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.sample.Series;

import java.util.Iterator;

/**
 * Iterable over a single series.
 */
class PointSequence implements Iterable {
	final Volume3DLayer owner;
	final Series series;
	final PolylinePath path;

	PointSequence(Volume3DLayer owner, Series series, PolylinePath path) {
		this.owner = owner;
		this.series = series;
		this.path = path;
	}

	@Override
	public Iterator iterator() {
		return new PointCoordIterator(this);
	}
}
