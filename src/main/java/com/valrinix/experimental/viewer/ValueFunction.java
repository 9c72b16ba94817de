package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/**
 * Function that reads the sample value of a volume product for a source.
 */
final class ValueFunction implements F {

   final VolumeProduct product;

   ValueFunction(VolumeProduct product0) {
      product = product0;
   }

   public Float getValue(SeismicSource source) {
      return product.getSampleValue(source);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object f(Object o) {
      return getValue((SeismicSource) o);
   }
}
