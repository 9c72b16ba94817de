/*
 * Searches map entries for a value equal to target and records the matching key in result[0].
 */
package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;

class ValueKeyFinder
  implements IntDoubleProcedure
{
  final float target;
  final int[] result;
  final IntFloatMap map;
  
  ValueKeyFinder(IntFloatMap intFloatMap, float target, int[] result)
  {
    this.map = intFloatMap;this.target = target;this.result = result;
  }
  
  @Override
  public boolean apply(int key, double value) {
    // The float target is widened to double for the comparison, so only values that exactly equal
    // the float match.
    boolean result = this.target == value;
    if (result) {
      this.result[0] = key;
    }
    // Returning false on a match stops the walk. If nothing matches, result[0] keeps whatever it
    // held before.
    return !result;
  }
}
