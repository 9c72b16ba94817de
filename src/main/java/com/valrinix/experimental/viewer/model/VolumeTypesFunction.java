/*
 * Chooses which seismic quantity types are offered for a volume product. No product offers all
 * types, a volume typed in milliseconds offers time types, and any other volume type offers depth
 * types.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import java.util.List;

class VolumeTypesFunction implements F
{

  VolumeTypesFunction(ViewerModel5 context)
  {
    owner = context;
  }

  public List typesFor(VolumeProduct vp)
  {
    if (vp == null)
      return SeismicQuantity.ALL_TYPES;
    // This is an identity comparison with MillisecondUnit.UNIT, so every other volume type falls
    // through to the depth list.
    if (vp.getVolumeType() == MillisecondUnit.UNIT)
      return SeismicQuantity.TIME_TYPES;
    return SeismicQuantity.DEPTH_TYPES;
  }

  @Override
  public Object f(Object o)
  {
    return typesFor((VolumeProduct) o);
  }

  final ViewerModel5 owner;
}
