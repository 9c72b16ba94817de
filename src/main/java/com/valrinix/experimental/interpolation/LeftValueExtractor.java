/*
 * A function that unwraps an Either to its left value, giving null for null input or for a right
 * value.
 */
package com.valrinix.experimental.interpolation;

import fj.F;
import fj.data.Either;

final class LeftValueExtractor implements F
{
  LeftValueExtractor()
  {
  }

  public Object leftValueOrNull(Either e)
  {
    return e == null || e.isRight() ?
            null : e.left().value();
  }

  @Override
  public Object f(final Object e)
  {
    return leftValueOrNull((Either) e);
  }
}
