/*
 * Background task that builds the model from a ModelSetupPanel and writes its results, reporting
 * progress to the given listener.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.logging.ProgressListener;

import java.util.concurrent.Callable;

class RunCallable implements Callable
{
   final ProgressListener logger;
   final ModelSetupPanel panel;

   RunCallable(ModelSetupPanel panel, ProgressListener logger)
   {
      this.panel = panel;
      this.logger = logger;
   }

   @Override
   public Object call() throws Exception
   {
      // Failures are returned, not thrown: the result is Boolean.TRUE on success or the caught
      // Exception, so callers must inspect the returned object's type.
      try
      {
         SampleGridBuilder model = ModelSetupPanel.buildModelFor(this.panel);
         ModelSetupPanel.writeResultsFor(this.panel, this.logger, model);
         return Boolean.TRUE;
      }
      catch(Exception e)
      {
         return e;
      }
   }
}
