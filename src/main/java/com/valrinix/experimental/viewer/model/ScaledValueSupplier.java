/*
 * Supplies a rounded tick spacing for the owning axis: fifty times the axis scale, passed through
 * AxisScale.niceNumber.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.viz.AxisScale;

class ScaledValueSupplier extends com.valrinix.util.Thunk
{


  ScaledValueSupplier(AxisRangeModel kvp, ChangeSource ... producers)
  {
    super(producers);
    owner = kvp;
  }
  
  protected Double computeScaledValue()
  {
    // For example, a scale of 0.2 gives niceNumber(10.0).
    return AxisScale.niceNumber(owner.getScale()*50.0);
  }
  
  final AxisRangeModel owner;
  
  @Override
  protected Object compute()
  {
    return computeScaledValue();
  }
}
