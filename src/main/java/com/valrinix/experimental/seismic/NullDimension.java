package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The kind of a dimension without seismic values ({@link SeismicKind#NONE}).
 */
final class NullDimension extends Units implements SeismicKind
{
  /**
   * Package-private, so only this package creates the NONE kind.
   */
  NullDimension()
  {
  }

  @Override
  public SeismicKind asKind()
  {
    return this;
  }

  @Override
  public String toString()
  {
    return "none";
  }
}
