/*
 * Three-argument function that runs a DenoiseVolumeProcess on a Volume4D using up to two product
 * models. The volume passes through untouched when neither model is given.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.process.DenoiseVolumeProcess;
import com.valrinix.util.ChangeSource;

import fj.F3;

class VolumeProcessor implements F3
{
   final RMOProduct product;

   VolumeProcessor(RMOProduct product)
   {
      this.product = product;
   }

   public Volume4D processVolume(Volume4D volume, ProductModel2 leftModel, ProductModel2 rightModel)
   {
      // A null volume gives null whatever the models are.
      if(volume == null)
         return null;

      if(leftModel == null && rightModel == null)
         return volume;

      // Groups as (left given and unit differs from its location) or (right given and unit
      // differs). Units are compared by reference, and a mismatch adds the velocity model as a
      // dependency of volume4DRows before processing.
      if(leftModel != null && ((SeismicUnit) volume.getUnit() != leftModel.getSeismicLocation()) || (rightModel != null && (SeismicUnit) volume.getUnit() != rightModel.getSeismicLocation()))
         product.volume4DRows.addDependencies(new ChangeSource[] {product.context.velocityModel});

      return volume.process(new DenoiseVolumeProcess(leftModel, rightModel));
   }

   public Object f(Object volume, Object left, Object right)
   {
      return processVolume((Volume4D)volume, (ProductModel2) left, (ProductModel2) right);
   }
}
