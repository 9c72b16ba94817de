/*
 * Walks every VolumeLinkPair in the host view model's root items and reports progress as it goes.
 * For each pair that is not skipped, it waits in 100 ms sleeps until both line sources are ready,
 * then, if the owner's flag is set, enables the left binding and copies its value into the
 * binding's target. The cancel flag is read once per pair and on every wait step, and a set flag
 * returns at once without reporting 100.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.swing.ProgressView;

class ProgressTask implements Runnable
{
   final ProgressView progressListener;
   final ObservableValue cancelFlag;
   final ProgressDialogAction owner;

   ProgressTask(ProgressDialogAction owner1, ProgressView progressView, ObservableValue value)
   {
      owner = owner1;
      progressListener = progressView;
      cancelFlag = value;
   }

   @Override
   public void run()
   {
      // Snapshot of the static flag. When it is true, the skip test never fires and the loop stops
      // after the first pair.
      boolean countingEnabled = ProductTreeModel.countingEnabled;
      int count = 0;
      progressListener.notifyProgressPercentage(0.0);
      List element = ProjectViewPanel.getViewModel(owner.host).getRoot().items.getElements();
      for (VolumeLinkPair pair : (List<VolumeLinkPair>)element)
      {
         ++count;
         // Progress is reported before the pair is handled; for example, with 4 pairs it reads 25,
         // 50, 75, 100.
         progressListener.notifyProgressPercentage((double)(count * 100) / element.size());
         if ((Boolean)cancelFlag.getValue())
            return;
         // With counting disabled, a pair is skipped when mergedValue is false or secondPending is
         // true.
         if (!(Boolean)pair.mergedValue.getValue() && !countingEnabled || (Boolean)pair.secondPending.getValue() && !countingEnabled)
            continue;

         // wait until both line sources have finished loading
         while (pair.firstLineSource.isLoading() || !pair.firstLineSource.isReady())
         {
            if ((Boolean)cancelFlag.getValue())
               return;

            try
            {
               Thread.sleep(100L);
            }
            catch (InterruptedException ie)
            {
               // An interrupt ends only this wait; processing goes on even if the source is not
               // ready.
               break;
            }
         }

         while (pair.secondLineSource.isLoading() || !pair.secondLineSource.isReady())
         {
            if ((Boolean)cancelFlag.getValue())
               return;

            try
            {
               Thread.sleep(100L);
            }
            catch (InterruptedException ie)
            {
               break;
            }
         }
         // The owner's flag is read per pair, so changing it during the run affects only the
         // remaining pairs.
         if ((Boolean)owner.flag.getValue())
         {
            pair.leftBinding.sourceHolder.getValue();
            pair.leftBinding.enabledHolder.setValueNotify(Boolean.valueOf(true));
            pair.leftBinding.targetHolder.setValueNotify(pair.leftBinding.valueHolder.getValue());
         }
         if (countingEnabled)
            break;
      }
      // Also reached when counting stops after the first pair, so 100 is reported then as well.
      progressListener.notifyProgressPercentage(100.0);
   }
}
