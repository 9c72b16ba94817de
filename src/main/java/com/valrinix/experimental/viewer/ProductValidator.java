/*
 * Functional-Java three-argument validator for a product form. It returns one entry of messages
 * describing the first failed check, or null when the input is valid. The checks run in a fixed
 * order: product kind, then match against the form's existing product, then the flag, then the
 * name. That order decides which message appears when several checks fail.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F3;

class ProductValidator implements F3
{

   final ProductFormPanel owner;
   private static String[] messages = {
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars(""))
      };

   ProductValidator(ProductFormPanel owner1)
   {
      owner = owner1;
   }

   public String validate(String s, VolumeProduct product, Boolean b)
   {
      // Only 4D and 2D-gathers volume products are accepted. Any other type, including null, fails
      // here first.
      boolean is4D = product instanceof Volume4DProduct;
      boolean isGathers = product instanceof Volume2DGathersProduct;
      if (!is4D && !isGathers)
      {
         return ProductValidator.messages[2];
      }
      // When the form already holds a product, the new product must share its source config and
      // volume type. Both comparisons use != and so test identity, not equality.
      if (ProductFormPanel.productOf(owner) != null)
      {
         VolumeProduct product1 = (VolumeProduct)ProductFormPanel.productOf(owner).productHolder.getValue();
         if (product.getSourceConfig() != product1.getSourceConfig())
         {
            return ProductValidator.messages[4];
         }
         if (product.getVolumeType() != product1.getVolumeType())
         {
            return ProductValidator.messages[1];
         }
      }
      // Unboxing means a null flag throws a NullPointerException here.
      if (!b.booleanValue())
      {
         return ProductValidator.messages[0];
      }
      // A name is required only when the form holds no product. A whitespace-only name passes,
      // because only null and empty strings are rejected.
      if (ProductFormPanel.productOf(owner) == null && (s == null || s.isEmpty()))
      {
         return ProductValidator.messages[3];
      }
      return null;
   }

   @Override
   public Object f(Object obj, Object obj1, Object obj2)
   {
      return validate((String)obj, (VolumeProduct)obj1, (Boolean)obj2);
   }

   /**
    * Applies one extra XOR to single-character strings only, before decodeString.
    */
   private static char[] decodeChars(String s)
   {
      char[] cs = s.toCharArray();
      if (cs.length == 1)
         cs[0] ^= 1;
      return cs;
   }

   /**
    * XORs each character in place with a key picked by its index modulo 5, then interns the
    * result.
    */
   private static String decodeString(char[] cs)
   {
      int length = cs.length;
      char[] result = cs;
      for (int i = 0; (length = length) > i; i++)
      {
         char[] target = result;
         int index = i;
         char c = target[index];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 45;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 114;
               break;
            case 3:
               key = 64;
               break;
            default:
               key = 1;
               break;
         }
         target[index] = (char)(c ^ key);
      }
      return new String(result).intern();
   }
}
