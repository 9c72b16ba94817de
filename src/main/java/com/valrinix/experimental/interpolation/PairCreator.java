/*
 * A two-argument function that packs its arguments into a product pair, first argument first.
 */
package com.valrinix.experimental.interpolation;

import fj.F2;
import fj.P;
import fj.P2;

final class PairCreator implements F2
{
  PairCreator()
  {
  }

  public P2 pair(Object a, Object b)
  {
    return P.p(a, b);
  }

  @Override
  public Object f(final Object a, final Object b)
  {
    return pair(a, b);
  }
}
