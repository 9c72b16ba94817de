/*
 * Residual for root finding along a well's time axis. For a time x in milliseconds it finds the
 * well's location at that time and subtracts the surface value there, so a zero marks where the
 * well's time meets the surface. A NaN residual is raised as FunctionEvaluationException, so a
 * solver stops instead of working on NaN.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.NumberFormatter2;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;

class DurationResidualFunction implements UnivariateRealFunction {

  final Well3 owner;
  final Surface model;

  DurationResidualFunction( Well3 well3, Surface surface ) {
    owner = well3;
    model = surface;
  }

  public double value( double x ) throws FunctionEvaluationException {
    Coordinates coordinates = owner.getLocationAtTime( (Duration)Quantity.valueOf( x, NumberFormatter2.millisecond ) );
    // Example: x = 1500 and a surface value of 1480 at that location give a residual of 20.
    double residual = x - model.valueAt( coordinates.getX(), coordinates.getY() );
    if( Double.isNaN( residual ) )
      throw new FunctionEvaluationException( x );
    else
      return residual;
  }
}
