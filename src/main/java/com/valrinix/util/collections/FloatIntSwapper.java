/*
 * Swaps the same two positions in a parallel float array and int array. This lets a sort that
 * moves elements through this Swapper keep each float beside its int.
 */
package com.valrinix.util.collections;

import cern.colt.Swapper;

class FloatIntSwapper
  implements Swapper
{
  final float[] floats;
  final int[] ints;
  final IntFloatMap map;
  
  FloatIntSwapper(IntFloatMap intFloatMap, float[] floats, int[] ints) { this.map = intFloatMap;this.floats = floats;this.ints = ints; }
  
  /**
   * Both arrays must be at least max(a, b) + 1 long, or this throws
   * ArrayIndexOutOfBoundsException.
   */
  public void swap(int a, int b) {
    float tmp = this.floats[a];
    this.floats[a] = this.floats[b];
    this.floats[b] = tmp;
    
    int tmp2 = this.ints[a];
    this.ints[a] = this.ints[b];
    this.ints[b] = tmp2;
  }
}
