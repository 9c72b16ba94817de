/*
 * Iterable with no elements for an empty data source; the stored source is never consulted.
 */
package com.valrinix.romulus;

import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

class EmptyIterable implements Iterable {

	final EmptyDataSource source;

  EmptyIterable(EmptyDataSource dataSource) {
  	this.source = dataSource;
  }

  @Override
  public Iterator iterator() {
     // Each call hands back the same shared empty iterator from Commons Collections.
     return IteratorUtils.EMPTY_ITERATOR;
  }
}
