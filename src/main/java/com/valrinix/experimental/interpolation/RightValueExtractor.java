package com.valrinix.experimental.interpolation;

import fj.F;
import fj.data.Either;

/** The right value of an Either, null where it is null or a left one. */
final class RightValueExtractor implements F
{
  RightValueExtractor()
  {
  }

  public Object rightValueOrNull(Either e)
  {
    // A right holding null also gives null, the same as a left.
    return e == null || e.isLeft() ?
            null : e.right().value();
  }

  @Override
  public Object f(final Object e)
  {
    return rightValueOrNull((Either) e);
  }
}
