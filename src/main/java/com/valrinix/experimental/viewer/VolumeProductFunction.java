/*
 * Turns a product into a new Volume3DProduct whose four volume holders are bound to
 * CoherencyProcess stages built from the owning process, the grid spacing and the primary volume.
 * A Volume4DProduct is first converted with the owner's model, a Volume3DProduct is used as it is,
 * and any other type raises a ValidationException with a decoded message. The new product's name
 * is bound to the owner's name holder, with the returned listener kept in changeListener, and its
 * active layer is set to the default preset view of the owner's model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValidationException;

import fj.F3;

import javax.swing.event.ChangeListener;

class VolumeProductFunction implements F3 {
   /**
    * Message for the ValidationException, decoded once at class load.
    */
   private static String validationError = decodeString(decodeChars(""));

   private ChangeListener changeListener;
   final CoherencyProcess owner;

   VolumeProductFunction(CoherencyProcess owner) {
      this.owner = owner;
   }

   /**
    * Builds a 3D product whose volumes are derived from the given product and primary volume.
    *
    * @param gridSpacing the grid spacing
    * @param product the product
    * @param primaryVolume the primary volume
    * @return the volume3D product, or null when no product is given
    */
   public Volume3DProduct buildProduct(GridSpacing gridSpacing, AbstractVolumeProduct product, Volume3D primaryVolume) {
      // Read once at entry; only while it is zero does either instanceof branch break out, and
      // otherwise every non-null product reaches the throw.
      int flag = AbstractDerivedValues.instanceCount;
      if (product == null) {
         // A null product also drops the listener kept from the previous name binding.
         changeListener = null;
         return null;
      } else {
         Volume3DProduct baseProduct;
         resolve: {
            if (product instanceof Volume4DProduct) {
               baseProduct = ((Volume4DProduct) product).toVolume3D(owner.model);
               if (flag == 0) {
                  break resolve;
               }
            }
            if (product instanceof Volume3DProduct) {
               baseProduct = (Volume3DProduct) product;
               if (flag == 0) {
                  break resolve;
               }
            }
            // neither a 3D nor a 4D product
            throw new ValidationException(validationError);
         }

         // Each holder of baseProduct gets its own stage: derived takes stage 3, primary stage 2,
         // secondary stage 1 and tertiary stage 4, each wrapped in an unnamed ConstantProperty.
         Volume3DProduct derivedProduct = new Volume3DProduct(product.getProductContext(), baseProduct.derived.writeBooleanBinding(ConstantProperty.unnamed(CoherencyProcess.createStage3(owner, gridSpacing, primaryVolume))), baseProduct.primaryVolumeHolder.writeBooleanBinding(ConstantProperty.unnamed(CoherencyProcess.createStage2(owner, gridSpacing, primaryVolume))), baseProduct.secondaryVolumeHolder.writeBooleanBinding(ConstantProperty.unnamed(CoherencyProcess.createStage1(owner, gridSpacing, primaryVolume))), baseProduct.tertiaryVolumeHolder.writeBooleanBinding(ConstantProperty.unnamed(CoherencyProcess.createStage4(owner, gridSpacing, primaryVolume))));
         changeListener = derivedProduct.nameHolder.bindListener(owner.nameHolder);
         derivedProduct.activeLayer.setValueNotify(owner.model.getFieldsHolder().getOrAddView(NamedRegistryItem.defaultPreset));
         return derivedProduct;
      }
   }

   @Override
   public Object f(Object gridSpacing, Object product, Object primaryVolume) {
      return this.buildProduct((GridSpacing) gridSpacing, (AbstractVolumeProduct) product, (Volume3D) primaryVolume);
   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character input is XORed with 47 here and then with 110 in decodeString.
      if (chars.length ==  1) {
         chars[0] = (char) (chars[0] ^ 47);
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for (int index = 0; (length = length) > index; ++index) {
         char[] target = buffer;
         int position = index;
         char current = buffer[index];
         byte key;
         // The key cycles 110, 85, 118, 58, 47 by index mod 5, changing the array in place.
         switch (index % 5) {
            case 0 :
               key = 110;

               break;
            case 1 :
               key = 85;

               break;
            case 2 :
               key = 118;

               break;
            case 3 :
               key = 58;

               break;
            default :
               key = 47;
         }

         target[position] = (char) (current ^ key);
      }

      return (new String(buffer)).intern();
   }
}
