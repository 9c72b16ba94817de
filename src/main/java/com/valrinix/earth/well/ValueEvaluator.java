/*
 * Two-argument function that gives an evaluable's value at a Float position, or NaN when either
 * argument is null.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;

import fj.F2;

class ValueEvaluator implements F2 {

  final Marker marker;

  ValueEvaluator( Marker marker1 ) {
    marker = marker1;
  }

  public Double evaluate( Float float1, Evaluable evaluable ) {
    // Both branches of the conditional are promoted to double and then boxed, so the null case
    // yields a Double NaN.
    return float1 == null || evaluable == null ? (float)(0.0D / 0.0D) : Double.valueOf( evaluable
        .evaluate( float1.floatValue() ) );
  }

  public Object f( Object obj, Object obj1 ) {
    return evaluate( (Float)obj, (Evaluable)obj1 );
  }
}
