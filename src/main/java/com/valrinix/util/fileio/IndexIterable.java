/*
 * Makes a Tally iterable: each iterator() call starts a fresh NestedIterator over the same table.
 */
package com.valrinix.util.fileio;

import java.util.Iterator;

class IndexIterable implements Iterable {

	
	final Tally table;

	IndexIterable(Tally table) {
		this.table = table;
	}

	@Override
	public Iterator iterator() {
		final Iterator iterator = new NestedIterator(this);
		return iterator;
	}

}
