/*
 * Forwards each accepted int pair, with the target task's sample key, to that task's owner's
 * compute method.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

class CoordinateListener implements PairConsumer
{

   final LoadSampleTask target;

   CoordinateListener(LoadSampleTask ptarget)
   {
      target = ptarget;
   }

   @Override
   public void accept(int plhs, int prhs)
   {
      target.owner.compute(target.sampleKey, plhs, prhs);
   }

}
