/*
 * A function that returns the second component of a three-element product.
 */
package com.valrinix.experimental.interpolation;

import fj.F;
import fj.P3;

final class SecondElement implements F
{
  SecondElement()
  {
  }

  public Object second(P3 p)
  {
    return p._2();
  }

  @Override
  public Object f(final Object obj)
  {
    return second((P3) obj);
  }
}
