/*
 * A function object that takes a mapping to the transformation it applies along y.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class StepExtractor implements F
{
  StepExtractor()
  {
  }

  public Transformation getStep(Mapping s)
  {
    return s.getYTransformation();
  }

  @Override
  public Object f(final Object m)
  {
    return getStep((Mapping) m);
  }
}
