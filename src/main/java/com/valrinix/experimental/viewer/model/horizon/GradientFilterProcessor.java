/*
 * Runs a horizon processing pass that smooths each computed slice with a patch filter and then
 * passes each value through a discontinuity filter built on the current slice. setOpacity stores
 * the discontinuity threshold and setIndex the patch radius. prepare drops the cached filter so
 * the next transform rebuilds it, and shouldStore answers false. Title and description combine
 * entries of the static strings table with the model name.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.processes.DiscontinuityFilter;
import com.valrinix.experimental.horizon.processes.RegularHorizonPatchFilter;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;

public class GradientFilterProcessor extends RegularHorizonProcessor implements HorizonSettingsProcessor {
   private float threshold;
   private int radius;
   private int horizonIndex;
   private DiscontinuityFilter filter;
   /**
    * Entry 0 is the format pattern for the title and entry 1 the prefix for the description; both
    * are decoded once at class load.
    */
   private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

   public GradientFilterProcessor(AbstractHorizonModel model) {
      super(model, HorizonOperation.GRADIENT_FILTER);
   }

   @Override
   protected String getDescription() {
      return strings[1] + ((AbstractHorizonModel)this.target).getName();
   }

   @Override
   public void setOpacity(float value) {
      this.threshold = value;
   }

   @Override
   public void setIndex(int value) {
      this.radius = value;
   }

   @Override
   protected void prepare() {
      this.filter = null;
   }

   @Override
   protected float[][] computeSlice(int index) throws InterruptedException {
      float[][] values = super.computeSlice(index);
      // A radius of 0 or 1 skips patch filtering, and a null slice from the base class is returned
      // unchanged.
      if(null != values && this.radius > 1) {
         // The array is wrapped as a 2D sample over the y and z axes so the patch filter can read
         // it, and its result is turned back into an array.
         DataVolume grid = ArraySample2D.create(this.yAxis, this.zAxis, this.volume.getProvider(), values);
         RegularHorizonPatchFilter patchFilter = new RegularHorizonPatchFilter(grid, this.radius);
         return patchFilter.process().toFloatArray();
      } else {
         return values;
      }
   }

   @Override
   protected float transform(int sliceIndex, int row, int column, float value) {
      // NaN cells bypass the filter so missing values stay missing.
      if(Float.isNaN(value)) {
         return value;
      } else {
         // The filter is rebuilt only when a different slice is requested.
         if(null == this.filter || sliceIndex != this.horizonIndex) {
            this.horizonIndex = sliceIndex;
            DataVolume slice = this.volume.getSlice(this.horizonIndex);
            // The threshold is read only here, so a new threshold takes effect after a slice
            // change or after prepare clears the filter.
            this.filter = new DiscontinuityFilter(slice, ((AbstractHorizonModel)this.target).getCoordinateSystem(), this.threshold);
         }

         return this.filter.filter(row, column, value);
      }
   }

   @Override
   protected boolean shouldStore() {
      return false;
   }

   @Override
   protected String getTitle() {
      return String.format(strings[0], new Object[]{((AbstractHorizonModel)this.target).getName()});
   }

   private static char[] toXorChars(String source) {
      char[] chars = source.toCharArray();
      // A single-character input gets an extra XOR with 85 before decodeString applies its own
      // key; longer inputs pass through as they are.
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 85);
      }

      return chars;
   }

   // Decodes the characters in place with a repeating five-value XOR key.
   private static String decodeString(char[] input) {
      char[] chars = input;
      int length = input.length;
      int index = 0;

      // The length is re-read each pass but the array never changes size, so each character is
      // visited exactly once.
      while(length > index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 127;
            break;
         case 1:
            key = 97;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 6;
            break;
         default:
            key = 85;
         }

         chars[index] = (char)(current ^ key);
         ++index;
         length = chars.length;
      }

      // Interning lets equal decoded strings share one instance.
      return (new String(chars)).intern();
   }
}
