/*
 * Turns an interpolation method into an index: Nearest gives 0 and Bilinear gives 1. Any other
 * value gives 2, and so does null, because only == comparisons are made.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.InterpolationMethod;

import fj.F;

class InterpolationIndexFunction implements F
{

  InterpolationIndexFunction(ViewerModel3 vm)
  {
    owner = vm;
  }

  public Integer indexOf(InterpolationMethod im)
  {
    return
        im == InterpolationMethod.Nearest ? 0 :
        im == InterpolationMethod.Bilinear ? 1 :
        2;
  }

  @Override
  public Object f(Object o)
  {
    return indexOf((InterpolationMethod) o);
  }

  final ViewerModel3 owner;
  
}
