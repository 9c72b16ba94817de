/*
 * Function that answers true for any argument; f casts its argument to Integer first, so a
 * non-Integer argument throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class AlwaysTrueFunction
        implements F
  {
  final SampleViewer source;

  AlwaysTrueFunction(SampleViewer source)
    {
    this.source = source;
    }

  public Boolean alwaysTrue(Integer value)
    {
    return true;
    }

  @Override
  public Object f(Object value)
    {
    return alwaysTrue((Integer) value);
    }
  }
