/*
 * Collects into two parallel lists the key/value pairs that a predicate accepts, while a map walks
 * its entries.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;
import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;

/**
 * The keys and values lists grow in step, so index k of each belongs to the same entry.
 */
class FilteredPairCollector
  implements IntDoubleProcedure
{
  final IntDoubleProcedure predicate;
  final IntArrayList keys;
  final DoubleArrayList values;
  final IntFloatMap map;
  
  FilteredPairCollector(IntFloatMap intFloatMap, IntDoubleProcedure predicate, IntArrayList keys, DoubleArrayList values)
  {
    this.map = intFloatMap;this.predicate = predicate;this.keys = keys;this.values = values;
  }
  
  @Override
  public boolean apply(int key, double value) {
    // Only accepted pairs are appended; rejected pairs are skipped without stopping the walk.
    if (this.predicate.apply(key, value))
    {
      this.keys.add(key);
      this.values.add(value);
    }
    
    // Returning true always lets a forEachEntry-style walk continue to the last entry.
    return true;
  }
}
