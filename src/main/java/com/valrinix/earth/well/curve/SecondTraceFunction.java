/*
 * Function object that reads the second value of a TraceTriple; f casts its argument, so any other
 * input throws ClassCastException.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class SecondTraceFunction
  implements F
{
  public ValueWrapper getSecond(TraceTriple input)
  {
    return input.second;
  }
  
  @Override
  public Object f(Object input)
  {
    return getSecond((TraceTriple)input);
  }
}
