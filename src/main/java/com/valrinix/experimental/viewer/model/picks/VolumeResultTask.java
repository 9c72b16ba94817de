/*
 * Builds a smoothing filter for a GatherSampleProduct from its current outputA source, the x and y
 * map caches, and the dirtyY flag. All four are read from the owner each time compute runs.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractSmoothingFilter;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class VolumeResultTask extends ActionBase {
   final GatherSampleProduct owner;

   VolumeResultTask(GatherSampleProduct owner, ChangeSource[] sources) {
      super(sources);
      this.owner = owner;
   }

   protected AbstractSmoothingFilter buildResult() {
      return this.owner.createFilter((HorizonSource)this.owner.outputA.getValue(), (Map)this.owner.xMapCache.getValue(), (Map)this.owner.yMapCache.getValue(), this.owner.dirtyY);
   }

   protected Object compute() {
      return this.buildResult();
   }
}
