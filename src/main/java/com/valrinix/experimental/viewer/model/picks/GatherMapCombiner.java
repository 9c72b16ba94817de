/*
 * Prepares a gathers map with up to two models. A null map gives null and two null models return
 * the map unchanged. Otherwise, a unit mismatch with either model adds the velocity model as a
 * dependency of mapRows, and then every gather is processed through DenoiseVolumeProcess.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.process.DenoiseVolumeProcess;
import com.valrinix.util.ChangeSource;

import fj.F3;

import java.util.Map;

class GatherMapCombiner implements F3
{
  final RMOProduct product;
  
  GatherMapCombiner(RMOProduct product)
  {
    this.product = product;
  }

  @Override
  public Object f(Object p0, Object p1, Object p2)
  {
    return combine((Map) p0, (ProductModel2) p1, (ProductModel2) p2);
  }
  
  public Map combine(Map gathersIn,
      ProductModel2 model1, ProductModel2 model2)
  {
    if (gathersIn == null) return null;
    if (model1 == null && model2 == null) 
      return gathersIn;
    // Assumes the map is not empty; only the unit of the first value the iteration yields is
    // compared.
    Volume2DLineGathers gathers = (Volume2DLineGathers) gathersIn.values().iterator().next();
    SeismicUnit u0 = (SeismicUnit) gathers.getUnit();
    // Units are compared by reference; a mismatch with either non-null model is enough to add the
    // dependency.
    if ((model1 != null && u0 != model1.getSeismicLocation())
        || (model2 != null && u0 != model2.getSeismicLocation()))
    {
      product.mapRows.addDependencies(new ChangeSource[] { 
          product.context.velocityModel });
    }
    // Only model1 is passed to the process, so model2 affects only the unit check.
    return new DenoiseVolumeProcess(model1, null).processAll(gathersIn);
  }
}
