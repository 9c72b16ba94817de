package com.valrinix.experimental.interpolation;

import fj.F;
import fj.P2;

/**
 * Function which returns the first element
 * of a pair.
 * @param <A> First pair element
 */
final class FirstOfPair<A> implements F
{  
  public A firstOf(P2<A, ?> p)
  {
    return p._1();
  }

  @Override
  public Object f(Object o)
  {
    return firstOf((P2) o);
  }
}
