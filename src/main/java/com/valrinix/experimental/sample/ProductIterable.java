package com.valrinix.experimental.sample;

import java.util.Iterator;

/**
 * Holds the axes and returns a new GridIterator for each iteration, so separate loops do not share
 * counters.
 */
final class ProductIterable implements Iterable
{
	final Series[] axes;
	
	ProductIterable(Series[] axes)
	{
		this.axes = axes;
	}
	
	@Override
	public Iterator iterator()
	{
		return new GridIterator(this);
	}
	
}
