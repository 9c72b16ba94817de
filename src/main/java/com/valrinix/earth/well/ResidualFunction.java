/*
 * For a depth x, gives the difference between x and the surface's value at the well's location at
 * that depth, as a commons-math function that a solver can search for zero.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.experimental.interpolation.Surface;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;

class ResidualFunction implements UnivariateRealFunction {

  final Well3 owner;
  final Surface model;

  ResidualFunction( Well3 well3, Surface surface ) {
    owner = well3;
    model = surface;
  }

  public double value( double x ) throws FunctionEvaluationException {
    Coordinates coordinates = owner.getLocationAtDepth( x );
    double residual = x - model.valueAt( coordinates.getX(), coordinates.getY() );
    // NaN from either value becomes a FunctionEvaluationException carrying x; for example, x 1200
    // against a surface value of 1150 returns 50.
    if( Double.isNaN( residual ) )
      throw new FunctionEvaluationException( x );
    else
      return residual;
  }
}
