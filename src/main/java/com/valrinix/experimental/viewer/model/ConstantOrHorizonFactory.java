/*
 * Builds the surface that a float parameter's kind selects. The Constant kind yields a constant
 * extrapolator over the given value, and any other kind samples the given horizon.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.ConstantExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;

import fj.F3;

class ConstantOrHorizonFactory implements F3
{

  ConstantOrHorizonFactory(FloatParameter owner)
  {
    this.owner = owner;
  }

  public Surface createConstantOrHorizon(ParameterKind kind, Horizon horizon, Float value)
  {
    // Only in this branch is the Float value used. The horizon argument is ignored here, even if
    // it is non-null.
    if (kind == ParameterKind.Constant)
      return new ConstantExtrapolator(
      ModelHolder.primary,
      ModelHolder.secondary,
      MillisecondUnit.UNIT,
      value);
    // When the kind is not Constant and there is no horizon, there is no surface, so callers get
    // null rather than an exception.
    if (horizon == null)
      return null;
    // Samples the magnitude attribute of the horizon at 0.0F.
    return horizon.sampleAt(HorizonAttribute.MAGNITUDE, 0.0F);

  }

  @Override
  public Object f(Object o, Object o1, Object o2)
  {
    return createConstantOrHorizon((ParameterKind) o, (Horizon) o1, (Float) o2);
  }

  final FloatParameter owner;
  
}
