/*
 * Base for processors that run a function over one target horizon: start submits work to the
 * target's executor, process runs the prepare hook and hands itself to the target, and stop and
 * attach delegate to the target.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public abstract class HorizonFunctionProcessor extends AbstractHorizonProcessor
{
   public HorizonFunctionProcessor(Horizon horizon, HorizonOperation operation)
   {
      super(horizon, operation);
   }

   @Override
   public void start()
   {
      submit(this.target.getExecutor());
   }

   protected void prepare()
   {
   }

   public abstract ValueInterpolator createResult();

   @Override
   protected void process()
   {
      prepare();
      this.target.processHorizon(this);
   }

   @Override
   public void stop()
   {
      this.target.clearProcessor();
   }

   @Override
   public void attach(SeismicViewerModel model)
   {
      this.target.refreshAll();
   }

   @Override
   public void attach(SeismicViewerModel model, boolean refresh)
   {
      // Attaches a copy of the target, made with the given refresh flag, through the two-argument
      // attach overload.
      attach(model, this.target.copy(refresh));
   }
}
