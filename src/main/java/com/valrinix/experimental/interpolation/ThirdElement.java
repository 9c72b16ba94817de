/*
 * A function that returns the third component of a three-element product.
 */
package com.valrinix.experimental.interpolation;

import fj.F;
import fj.P3;

final class ThirdElement implements F
{
  ThirdElement()
  {
  }

  public Object third(P3 p)
  {
    return p._3();
  }

  @Override
  public Object f(final Object obj)
  {
    return third((P3) obj);
  }
}
