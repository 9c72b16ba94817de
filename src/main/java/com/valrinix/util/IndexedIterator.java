package com.valrinix.util;

import java.util.Iterator;

/**
 * An Iterator on which {@link Iterator#next()} returns {@link IndexedPair}
 * entries instead of the regular elements. Each entry combines the stored
 * index with the next element of the delegate.
 */
public class IndexedIterator implements Iterator {

	private int index;
	
	private Iterator delegate;
	
	public IndexedIterator(int index, Iterator delegate) {
		this.index = index;
		this.delegate = delegate;
	}
	
	@Override
	public boolean hasNext() {
		return delegate.hasNext();
	}

	public IndexedPair nextEntry() {
		Object next = delegate.next();
		return new IndexedPair(index, next);
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return nextEntry();
	}

}
