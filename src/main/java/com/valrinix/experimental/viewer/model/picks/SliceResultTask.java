/*
 * Builds a smoothing filter for a GatherSampleProduct from its current outputC source, the
 * velocity and fill caches, and the dirtyFill flag. All four are read from the owner each time
 * compute runs.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractSmoothingFilter;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class SliceResultTask extends ActionBase {
   final GatherSampleProduct owner;

   SliceResultTask(GatherSampleProduct owner, ChangeSource[] sources) {
      super(sources);
      this.owner = owner;
   }

   protected AbstractSmoothingFilter buildResult() {
      return this.owner.createFilter((HorizonSource)this.owner.outputC.getValue(), (Map)this.owner.velocityCache.getValue(), (Map)this.owner.fillCache.getValue(), this.owner.dirtyFill);
   }

   protected Object compute() {
      return this.buildResult();
   }
}
