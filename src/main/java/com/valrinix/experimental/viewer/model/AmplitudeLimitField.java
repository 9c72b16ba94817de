/*
 * Accepts only non-null, non-NaN, non-zero Double values and stores their magnitude. The magnitude
 * is raised where needed so that the owning axis range length divided by it stays within a limit
 * set by the axis margin.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Range2;

class AmplitudeLimitField extends com.valrinix.util.Property
{

  final AxisRangeModel owner;

  AmplitudeLimitField(AxisRangeModel context, String x1, Double x2)
  {
    super(x1, x2);
    owner = context;
  }

  protected Double clamp(Double v)
  {
    if (v == null)
      return null;
    // Negative input is kept as its magnitude, so -4.0 is stored as 4.0.
    double x = Math.abs(v.doubleValue());
    double length = Math.abs(((Range2) owner.range.getValue()).getLength());
    // limit the ratio of the range length to the value
    double k = 1073741823 - ((Integer) owner.margin.getValue()).intValue()*2;
    if (length/x>k)
    {
      x = length/k;
    }
    return x;
  }

  protected boolean isValid(Double v)
  {
    return v!=null && !Double.isNaN(v) && v != 0;
  }

  @Override
  protected boolean isAcceptable(Object a)
  {
    return isValid((Double)a);
  }

  @Override
  protected Object convert(Object v)
  {
    return clamp((Double)v);
  }
};
