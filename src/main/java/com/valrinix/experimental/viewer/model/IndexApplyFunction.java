/*
 * A two-argument function that returns the given bounds with their maximum Y set to the given
 * integer.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class IndexApplyFunction implements F2<Integer,IntBounds3D,IntBounds3D> {
  @Override
  public IntBounds3D f(Integer indexA, IntBounds3D accum) {
    return accum.withMaxY(indexA);
  }
}
