/*
 * Function object that turns a 2D grid into an evaluable curve: it tabulates the grid into arrays
 * and hands them to WellPropertyModel's shared interpolator.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class CurveConverter implements F {

  final WellPropertyModel source;

  CurveConverter( WellPropertyModel wellpropertymodel ) {
    source = wellpropertymodel;
  }

  public Evaluable convert( Grid2D grid2d ) {
    return WellPropertyModel.interpolator.interpolate( ArrayOperations.tabulate( grid2d ) );
  }

  /**
   * Casts its argument, so anything other than a Grid2D fails with ClassCastException.
   */
  public Object f( Object obj ) {
    return convert( (Grid2D)obj );
  }
}
