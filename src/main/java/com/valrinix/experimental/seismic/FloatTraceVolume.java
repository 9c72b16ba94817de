/*
 * Wraps any Volume3D in the caching volume, reusing its survey, three axes and offset spec, and
 * reads raw samples from the wrapped volume's traces as float arrays.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

public class FloatTraceVolume extends CachedVolume3D {

   private final Volume3D volume;

   public FloatTraceVolume(Volume3D other) {
      super(other.survey, other.getFirstAxis(), other.getSecondAxis(), other.getThirdAxis(), other.getOffsetSpec());
      // Assigned only after super returns, so it is still null for anything the superclass
      // constructor triggers.
      volume = other;

   }

   @Override
   protected float[] getTraceData(int inlineIndex, int crosslineIndex) {
      Grid2D trace = this.volume.getTrace(inlineIndex, crosslineIndex);
      // No trace at this position yields null data.
      if (trace == null) {
         return null;
      }

      return trace.getFloatArray();
   }
}
