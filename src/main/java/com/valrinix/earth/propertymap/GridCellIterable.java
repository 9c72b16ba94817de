/*
 * Wraps a PropertyGrid so that each iterator() call starts a fresh IndexIterator over its cells.
 */
package com.valrinix.earth.propertymap;

import java.util.Iterator;

class GridCellIterable implements Iterable {

	final PropertyGrid owner;

	GridCellIterable(final PropertyGrid grid) {
		owner = grid;
	}

	@Override
	public Iterator iterator() {
		return new IndexIterator(this);
	}
}
