package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.AxisDomain;
import com.valrinix.experimental.sample.ConstantSeries;

/**
 * Kind of seismic values.
 */
public interface SeismicKind extends AxisDomain {
  /**
   * Null scale dimension.
   */
  public static final SeismicKind NONE = new NullDimension();
  public static final ConstantSeries ZERO_VALUE = new ConstantSeries(NONE, 0.0);

  /**
   * Returns this as a seismic kind.
   */
  SeismicKind asKind();

  /** The trace header field the kind's values are read from (getUnit), null for kinds no header holds. */
  default com.valrinix.romulus.SegyHeaderField2 getBase() {
    return getUnit();
  }
}
