/*
 * Writes values reported at float coordinates into an UpdatableGenericSample2D. x and y are
 * converted to grid indices through the two Series.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

class SampleWriter implements FloatObjectConsumer2d {
   final Series xSample;
   final Series ySample;
   final UpdatableGenericSample2D target;
   final RMOHorizonBuilder owner;

   SampleWriter(RMOHorizonBuilder owner, Series xSample, Series ySample, UpdatableGenericSample2D target) {
      this.owner = owner;
      this.xSample = xSample;
      this.ySample = ySample;
      this.target = target;
   }

   public void accept(float x, float y, Object value) {
      int xIndex = this.xSample.indexOf(x);
      // A coordinate for which indexOf returns a negative index is dropped silently. ySample is
      // consulted only after x has matched.
      if (xIndex >= 0) {
         int yIndex = this.ySample.indexOf(y);
         if (yIndex >= 0) {
            this.target.setValue(xIndex, yIndex, value);
         }
      }

   }
}
