/*
 * Supplies three trace providers, fixed at construction, as the first, second and third vectors of
 * a VectorProvider, in the order they were given to the constructor. Nothing here checks them for
 * null, so a null provider is returned as it is.
 */
package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.process.VectorProvider;

class TripleVolumeHolder implements VectorProvider {
   final TraceProvider primaryVolume;
   final TraceProvider secondaryVolume;
   final TraceProvider tertiaryVolume;
   final ProcessCreator owner;

   TripleVolumeHolder(ProcessCreator owner, TraceProvider primaryVolume, TraceProvider secondaryVolume, TraceProvider tertiaryVolume) {
      this.owner = owner;
      this.primaryVolume = primaryVolume;
      this.secondaryVolume = secondaryVolume;
      this.tertiaryVolume = tertiaryVolume;
   }

   @Override
   public TraceProvider getFirstVector() {
      return this.primaryVolume;
   }

   @Override
   public TraceProvider getSecondVector() {
      return this.secondaryVolume;
   }

   @Override
   public TraceProvider getThirdVector() {
      return this.tertiaryVolume;
   }
}
