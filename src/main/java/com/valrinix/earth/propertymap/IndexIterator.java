/*
 * Walks a grid's filled-cell indices from PropertyGrid.indexIterator, pairing each column-row
 * index with the builder's stored float value as a GridEntry; removal is unsupported.
 */
package com.valrinix.earth.propertymap;

import java.util.Iterator;

class IndexIterator implements Iterator {
	final GridCellIterable owner;
	Iterator indices;

	IndexIterator(final GridCellIterable iterable) {
		owner = iterable;
		indices = owner.owner.indexIterator();
	}

	@Override
	public boolean hasNext() {
		return indices.hasNext();
	}

	@Override
	public Object next() {
		return nextValue();
	}

	public GridEntry nextValue() {
		// Each index is an int array read as column first, then row.
		final int[] index = (int[]) indices.next();
		final float value = PropertyGrid.getValues(owner.owner)
		.valueAt(index[0], index[1]);
		return new GridEntry(index[0], index[1], value);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
