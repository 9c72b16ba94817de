/*
 * Wraps two data volumes into one derived sample that, at each cell, prefers the fallback volume's
 * value and uses the primary's only when the fallback is NaN and the flag reached through the
 * owning provider is set.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.DerivedSample;

class FallbackSampler extends DerivedSample {
   final DataVolume primary;
   final DataVolume fallback;
   final CombinedSliceProvider owner;

   FallbackSampler(CombinedSliceProvider provider, DataVolume source, DataVolume primary, DataVolume fallback) {
      super(source);
      this.owner = provider;
      this.primary = primary;
      this.fallback = fallback;
   }

   // Uses the fallback value unless it is missing and gaps are to be filled from the primary.
   @Override
   public float sampleAt(int x, int y) {
      float primaryValue = this.primary.sampleAt(x, y);
      float fallbackValue = this.fallback.sampleAt(x, y);
      // A NaN primary always yields the fallback value, even when that is NaN too, whatever the
      // flag says.
      if(Float.isNaN(primaryValue)) {
         return fallbackValue;
      } else {
         return this.owner.owner.flag && Float.isNaN(fallbackValue)?primaryValue:fallbackValue;
      }
   }
}
