package com.valrinix.experimental.interpolation;

import javax.measure.unit.Unit;

/**
 * A type with a measurement unit.
 */
public interface UnitAware extends CurveProvider
{ 
  /**
   * The unit of measurement.
   */
  Unit getMeasureUnit();
}
