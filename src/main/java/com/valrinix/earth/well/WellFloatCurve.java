/*
 * A trace whose float at each index is read from the trace getBase() returns; the WellBase passed
 * in is only stored as owner.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;

class WellFloatCurve extends AbstractTrace
{
  final WellBase owner;

  WellFloatCurve(final WellBase base, final SampledAxis axis, final CurveProvider provider)
  {
    super(axis, provider);
    owner = base;
  }

  @Override public float getFloat(int i)
  {
    return getBase().getFloat(i);
  }

}
