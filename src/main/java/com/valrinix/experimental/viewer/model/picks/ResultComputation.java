/*
 * An action whose value is a SampleStore built from maps A, B, F and G and the dirty flags of B
 * and G. It goes through the static bridge because createStatistics is private.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SampleStore;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class ResultComputation extends ActionBase
{
  final AbstractProductModel base;
  
  ResultComputation(AbstractProductModel base, ChangeSource[] params)
  {
    super(params);
    this.base = base;
  }

  @Override
  protected Object compute()
  {
    return computeResult();
  }
        
  /**
   * The maps are read from the model at compute time, not captured when the action is made.
   */
  protected SampleStore computeResult()
  {
    return AbstractProductModel.createStatistics(base, (Map)base.mapA.getValue(), (Map)base.mapB.getValue(),
        (Map)base.mapF.getValue(), (Map)base.mapG.getValue(), base.sampleBDirty, base.sampleGDirty);
  }
}
