/*
 * Describes a unit or curve kind by name, code, label and description, gives its unit as a
 * SegyHeaderField2, and tests whether a string matches it. The interface also publishes shared
 * constants. Most of the named providers are aliases of DefaultUnit.INSTANCE. UNKNOWN, which
 * NULL_PROVIDER repeats, NONE and IDENTITY are taken from other sources.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.GenericUnits;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.romulus.SegyHeaderField2;

public interface CurveProvider extends SampleDomain
{
  CurveProvider UNKNOWN = new UnknownUnit();
  CurveProvider NULL_PROVIDER = UNKNOWN;

  CurveProvider DEFAULT = DefaultUnit.INSTANCE;
  CurveProvider NONE = SentinelBase.INSTANCE;
  CurveProvider IDENTITY = GenericUnits.DEFAULT;
  CurveProvider UNITLESS = DEFAULT;
  CurveProvider UNDEFINED = DEFAULT;
  CurveProvider INSTANCE = DEFAULT;
  CurveProvider defaultName = DEFAULT;
  CurveProvider PROVIDER = DEFAULT;
  CurveProvider EMPTY = DEFAULT;
  CurveProvider INDEX = DEFAULT;
  CurveProvider DEFAULT_CURVE = DEFAULT;
  CurveProvider defaultCurve = DEFAULT;
  CurveProvider defaultInstance = DEFAULT;

  ZeroQuantity ZERO_QUANTITY =  new ZeroQuantity();
  /**
   * A constant-zero series over ZERO_QUANTITY. It is created once, when the interface is
   * initialised, and every user shares the same object.
   */
  ConstantSeries ZERO_SERIES = new ConstantSeries( ZERO_QUANTITY, 0.0 );

  CurveProvider getSystem();

  String getName();

  SegyHeaderField2 getUnit();

  boolean matches( String s );

  String getCode();

  String getLabel();

  String getDescription();
}
