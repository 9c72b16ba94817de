/*
 * Builds a per-location sampler over a Volume4D gather. For an inline and crossline inside the
 * volume's axes, it fetches the traces at fourth-axis indices 0 and 1 and evaluates the point from
 * pointSource. These are bundled with the locator into a PickAngleSampler. A location off either
 * axis, or one with a missing trace, yields null instead.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume4D;

import java.awt.geom.AffineTransform;

class PointPicker extends AbstractBinaryRealFunction {
   final Volume4D volume;
   final SeismicTransform pointSource;
   final SeismicUnit locator;
   final AffineTransform transform;
   final RMOSampleProduct owner;

   PointPicker(RMOSampleProduct owner, InlineOption inlineOption, CrosslineType crosslineType, Volume4D volume, SeismicTransform pointSource, SeismicUnit locator, AffineTransform transform) {
      super(inlineOption, crosslineType);
      this.owner = owner;
      this.volume = volume;
      this.pointSource = pointSource;
      this.locator = locator;
      this.transform = transform;
   }

   public NullableRealFunction pickAt(float inline, float crossline) {
      // Any negative index from indexIfInsideFloat counts as outside the volume and makes the
      // result null.
      int inlineIndex = this.volume.getInlineAxis().indexIfInsideFloat(inline);
      int crosslineIndex = this.volume.getCrosslineAxis().indexIfInsideFloat(crossline);
      if (inlineIndex >= 0 && crosslineIndex >= 0) {
         // Both traces must exist. Indices 0 and 1 are read separately, and if either is null the
         // result is null.
         Grid2D first = this.volume.getTrace2(inlineIndex, crosslineIndex, 0);
         Grid2D second = this.volume.getTrace2(inlineIndex, crosslineIndex, 1);
         if (first != null && second != null) {
            // The point source is evaluated at the original inline and crossline values, not at
            // the grid indices found above.
            Evaluable point = this.pointSource.evaluate(inline, crossline);
            return new PickAngleSampler(this, this.locator, point, first, second);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public Object value(float inline, float crossline) {
      return this.pickAt(inline, crossline);
   }
}
