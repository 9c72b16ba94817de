/*
 * Creates a new, empty TreeSet with natural ordering for each request.
 */
package com.valrinix.util.collections;

import java.util.Collection;
import java.util.TreeSet;

class TreeSetFactory implements CollectionFactory {
  final SortedSetMultiMap map;

  TreeSetFactory(SortedSetMultiMap multiMap) {
    this.map = multiMap;
  }

  public Collection create()
  {
    return new TreeSet();
  }
}
