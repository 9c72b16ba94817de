/*
 * An fj F that maps a VolumeProduct to a regular Series through its RMOModel.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import java.util.Map;

class ProductSampleMapper implements F {
   final RMOModel model;

   ProductSampleMapper(RMOModel model) {
      this.model = model;
   }

   public Series lookupSample(VolumeProduct product) {
      // The source property must currently hold a Map of Series keyed by volume type. The entry
      // for this product's type is passed to RMOModel.toRegularSample.
      Map samples = (Map)product.getSourceProperty().getValue();
      return RMOModel.toRegularSample(this.model, (Series)samples.get(product.getVolumeType()));
   }

   public Object f(Object value) {
      return this.lookupSample((VolumeProduct)value);
   }
}
