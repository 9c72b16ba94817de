/*
 * Takes the map's getX sample points and a single iterator over them once, at construction. Every
 * PointIterator it hands out reads that same iterator, so they share one position and the points
 * are traversed only once in total.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.lib.math.kriging.SamplePoints;

import java.util.Iterator;

/**
 * Iterable over the sample points of a property map.
 */
class PointIterable implements Iterable {
	final AbstractPropertyMap2 map;
	SamplePoints points;
	Iterator pointIterator;

	PointIterable(AbstractPropertyMap2 map) {
		this.map = map;
		points = map.getX();
		pointIterator = points.iterator();
	}

	@Override
	public Iterator iterator() {
		return new PointIterator(this);
	}
}
