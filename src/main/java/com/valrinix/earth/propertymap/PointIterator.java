/*
 * Reads points from its owner's shared iterator and turns each into a GridEntry holding rounded
 * indices and the map's value there.
 */
package com.valrinix.earth.propertymap;

import java.util.Iterator;

/**
 * Iterator that pairs each sample point with the map's value there.
 */
class PointIterator implements Iterator {
	final PointIterable owner;

	PointIterator(PointIterable owner) {
		this.owner = owner;
	}

	@Override
	public boolean hasNext() {
		return owner.pointIterator.hasNext();
	}

	public GridEntry nextEntry() {
		double[] point = (double[]) owner.pointIterator.next();
		// Indices are rounded with Math.rint, which sends halves to the even integer, while the
		// value is taken at the unrounded point and narrowed to float. A point (3.5, 2.5) gives
		// indices 4 and 2, with the value interpolated at (3.5, 2.5).
		GridEntry entry = new GridEntry((int) Math.rint(point[0]), (int) Math.rint(point[1]), (float) owner.map.interpolate(
				point[0], point[1]));
		return entry;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return this.nextEntry();
	}
}
