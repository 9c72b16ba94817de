/*
 * Maps a Volume to its extra axis Series as an fj F function; f casts its argument, so other types
 * throw ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume;

import fj.F;

class VolumeSampleFunction implements F {
   final DisplaySettingsPanel owner;

   VolumeSampleFunction(DisplaySettingsPanel owner) {
      this.owner = owner;
   }

   public Series getSampleData(Volume volume) {
      return volume.getExtraAxis();
   }

   @Override
   public Object f(Object volume) {
      return this.getSampleData((Volume) volume);
   }
}
