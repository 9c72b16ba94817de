/*
 * Maps a grid to its row of doubles between the start and end indices fixed at construction. A
 * null grid passes through as null.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class RangeExtractor implements F
{
  final int start;
  final int end;
  final WeightedArrayFunction owner;

  RangeExtractor(WeightedArrayFunction r, int from, int to)
  {
    owner = r;
    start = from;
    end = to;
  }

  public double[] extract(Grid2D sample)
  {
    return sample == null ? null :
      sample.getRowDoubles(start, end);
  }

  @Override
  public Object f(final Object sample)
  {
    return extract((Grid2D) sample);
  }
}
