/*
 * Exposes the gathers of a Volume2DLineGathers as indexed samples along the given axis, where item
 * i is the line returned by gathers.getLine(i).
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledAxis;

class GatherWrapper extends AbstractSamples {

   final Volume2DLineGathers gathers;

   GatherWrapper(Volume2DLineGathers gathers, SampledAxis axis) {
      super(axis);
      this.gathers = gathers;
   }

   public DataVolume getGather(int itrace) {
      return gathers.getLine(itrace);
   }

   @Override
   public Object getItem(int index) {
      return getGather(index);
   }


}
