/*
 * Passes a horizon through only when it has no sample; a horizon with a sample becomes null.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

class HorizonFilter implements F
{
  final ItemResolver horizonSource;
  HorizonFilter(ItemResolver horizonSource)
  {
    this.horizonSource = horizonSource;
  }
  
  public Horizon filterHorizon(Horizon base)
  {
    return base.hasSample() ? null : base;
  }

  @Override
  public Object f(Object p0)
  {
    return filterHorizon((Horizon) p0);
  }
}
