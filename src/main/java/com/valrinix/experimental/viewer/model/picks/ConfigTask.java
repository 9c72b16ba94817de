/*
 * Builds a HorizonSource preview from the current settings of a GatherSampleProduct. compute
 * delegates to buildConfig, which reads all seventeen inputs from the owner at call time. Each run
 * therefore reflects the owner's latest holder values, not values captured at construction.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.HorizonSource;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class ConfigTask extends ActionBase {
   final GatherSampleProduct owner;

   ConfigTask(GatherSampleProduct owner, ChangeSource[] sources) {
      super(sources);
      this.owner = owner;
   }

   protected HorizonSource buildConfig() {
      // The parameter holders are cast to Integer and the cache and header holders to Map. If a
      // holder carries any other type, this call fails with ClassCastException.
      return this.owner.createPreview(this.owner.getSampleKind(), this.owner.buildVolumeMap(), (Map)this.owner.headers.getValue(), (Integer)this.owner.maxTracesParam.getValue(), (Integer)this.owner.widthParam.getValue(), (Integer)this.owner.heightParam.getValue(), (Integer)this.owner.spacingParam.getValue(), this.owner.getResultMap(), this.owner.getHorizonResult(), (Integer)this.owner.limitParam.getValue(), (Integer)this.owner.minStepParam.getValue(), (Integer)this.owner.stepParam.getValue(), (Map)this.owner.xMapCache.getValue(), this.owner.createRuleTool(), (Map)this.owner.velocityCache.getValue(), this.owner.dirtyVelocity, this.owner.progressCount);
   }

   protected Object compute() {
      return this.buildConfig();
   }
}
