/*
 * Keeps a Volume2DProduct only when its source is the same object as the settings panel's product,
 * compared by identity. Every other product maps to null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;

/**
 * Function that determines which product elements are attached to current owner.
 */
class Volume2DFilter extends ModelFactory {

   final ProductSettingsPanel target;

   Volume2DFilter(ProductSettingsPanel target0) {
      target = target0;
   }

   public Volume2DProduct filter(Volume2DProduct src) {

      if (src.getSource() == target.product) {
         return src;
      }
      return null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object bind(Object o) {
      return filter((Volume2DProduct)o);
   }
}
