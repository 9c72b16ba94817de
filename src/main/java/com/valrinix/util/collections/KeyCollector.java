/*
 * Appends every key it is given to a list, so that a forEachKey walk copies all the keys of a map.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntProcedure;
import cern.colt.list.IntArrayList;

class KeyCollector
  implements IntProcedure
{
  final IntArrayList list;
  final IntFloatMap map;
  
  KeyCollector(IntFloatMap intFloatMap, IntArrayList list) { this.map = intFloatMap;this.list = list; }
  
  @Override
  public boolean apply(int key) {
    this.list.add(key);
    // Always true, so the walk never stops early.
    return true;
  }
}
