package com.valrinix.experimental.sample;

import java.util.Iterator;

/**
 * Holds an axis array and returns a new GridIterator2 over it for each iteration.
 */
final class LazyIterable implements Iterable
{
	final Series[] axes;
	
	LazyIterable(Series[] axes){
		this.axes = axes;
	}
	
	@Override
	public Iterator iterator(){
		return new GridIterator2(this);
	}

	
}
