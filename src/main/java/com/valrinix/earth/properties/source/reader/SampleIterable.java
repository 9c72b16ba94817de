package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.Criteria;

import java.util.Iterator;

/**
 * Allows an reader to be used with an {@link Iterator}.
 */
class SampleIterable implements Iterable {

	final Criteria criteria;

	final SampleQuery query;

	SampleIterable(SampleQuery query, Criteria criteria) {
		this.query = query;
		this.criteria = criteria;
	}

	/**
	 * Returns an iterator over rows contained in this collection.
	 * 
	 * @return an iterator over the rows in the collection
	 * @see Iterator
	 */
	@Override
	public Iterator iterator() {
		return new SampleIterator(this);
	}

}
