/*
 * Presents a merged sample grid over the base volume, where each read goes to the primary volume
 * first and falls back only for that one position.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DerivedSample;
import com.valrinix.experimental.sample.DataVolume;

class FallbackGrid extends DerivedSample {
   final DataVolume primary;
   final DataVolume fallback;
   final SampleCombiner owner;

   FallbackGrid(SampleCombiner owner, DataVolume base, DataVolume primary, DataVolume fallback) {
      super(base);
      this.owner = owner;
      this.primary = primary;
      this.fallback = fallback;
   }

   /** Returns the primary sample, or the fallback sample where the primary one is NaN. */
   @Override
   public float sampleAt(int x, int y) {
      float sample = primary.sampleAt(x, y);
      // A NaN from the fallback is returned as is, so a position missing in both volumes stays
      // NaN.
      if (Float.isNaN(sample)) {
         sample = fallback.sampleAt(x, y);
      }

      return sample;
   }
}
