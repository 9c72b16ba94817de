/*
 * Rescales every grid in an array to the given range, widened on both sides by the margin, and
 * returns a new array of the same length.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;

import fj.F3;

class SampleArrayClipFunction implements F3
{

  SampleArrayClipFunction(ViewerItem2 owner2)
  {
    owner = owner2;
  }

  public Grid2D[] clipSamples(Grid2D[] input, Range2 range, Float margin)
  {
    boolean debugBoolean = ViewerItem2.debugFlag;
// widen the range by the margin on both sides
    float minVal = range.getMinFloat()-margin;
    float maxVal = range.getMaxFloat()+margin;
    Grid2D[] ds = new Grid2D[input.length];
    for (int i = 0; i < ds.length; i++)
    {
      // Null entries stay null. For example, range [10, 20] with margin 2 calls scaleGrid(8, 22)
      // on each non-null grid.
      ds[i] = input[i] == null ? null : input[i].scaleGrid(minVal, maxVal);
      if (debugBoolean)
        break;
    }
    return ds;
  }

  @Override
  public Object f(Object o, Object o1, Object o2)
  {
    return clipSamples((Grid2D[]) o, (Range2) o1, (Float) o2);
  }

  final ViewerItem2 owner;

}
