package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.properties.Property;
import com.valrinix.romulus.core.ResultRow;

import java.util.Iterator;

/**
 * Allows the iteration of rows contained in the data source of a reader.
 */
class SampleIterator implements Iterator {

	/** The iterator where samples come from. */
	Iterator rows;

	int step;

	int start;

	private int index;

	private ResultRow row;
    
	private boolean pending;

	final SampleIterable owner;

	/**
	 * Creates a new iterator for rows in a sample query.
	 * 
	 * @param owner
	 *            the iterable holding the query and the search criteria
	 */
	SampleIterator(SampleIterable owner) {

		this.owner = owner;
		rows = SampleQuery.sourceOf(owner.query).query(owner.criteria).iterator();
		index = 0;
		row = null;
		pending = true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasNext() {
		advance();
		return row != null;
	}

	/**
	 * Returns the next sample.
	 * 
	 * @return the next sample
	 * @see Iterator#next
	 */
	public Property nextProperty() {
		try {
			advance();
			Property property = new Property();
			property.setX((double) row.getInt(owner.query.getDimensionAt(0)));
			property.setY((double) row.getInt(owner.query.getDimensionAt(1)));
			property.setZ(index * step + start);
			return property; // no caching at this point
		} finally {
			pending = true;
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	private void advance() {
		if (!pending) {
			return;
		}
		try {
			if (row == null || index == row.getSampleCount() - 1) { // first item
				if (rows.hasNext()) {
					row = (ResultRow) rows.next();
					step = row.getSampleInterval();
					start = row.getFirstSampleDelay();
					index = 0;
					return;
				}
				row = null;
				return;
			}
			index++;
		} finally {
			pending = false;
		}
	}

	@Override
	public Object next() {
		return nextProperty();
	}

}
