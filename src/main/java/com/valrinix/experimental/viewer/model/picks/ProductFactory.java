/*
 * Creates a VolumeProduct for a ViewerModel5 through the owner's model and wires it to the owner.
 * The product's data holder is attached to the owner's data holder. Its active layer is then set
 * to the preset item from the owner's settings.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import javax.swing.event.ChangeListener;

class ProductFactory implements F {
   private ChangeListener listener;
   final RMOSampleProduct owner;

   ProductFactory(RMOSampleProduct owner) {
      this.owner = owner;
   }

   public VolumeProduct createProduct(ViewerModel5 model) {
      VolumeProduct product = RMOSampleProduct.modelOf(this.owner).createProduct(model);
      // Each call overwrites this field, so only the listener from the latest product is kept.
      this.listener = product.dataHolder.attachTo(this.owner.dataHolder);
      ViewerModel3 layer = this.owner.settingsHolder.getSettings().getItem(NamedRegistryItem.preset);
      product.activeLayer.setValue(layer);
      return product;
   }

   public Object f(Object value) {
      return this.createProduct((ViewerModel5)value);
   }
}
