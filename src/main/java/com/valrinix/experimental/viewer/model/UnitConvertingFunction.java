/*
 * Function that returns a log curve re-expressed in a fixed unit through withUnit, passing null
 * through as null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;

import fj.F;

import org.jscience.physics.units.Unit;

final class UnitConvertingFunction implements F<LogCurve, LogCurve> {
  final Unit unit;

  UnitConvertingFunction(Unit unit) {
    this.unit = unit;
  }

  public LogCurve convert(LogCurve logCurve) {
    return logCurve == null ? null : logCurve.withUnit(unit);
  }

  @Override
  public LogCurve f(LogCurve logCurve) {
    return convert(logCurve);
  }
}
