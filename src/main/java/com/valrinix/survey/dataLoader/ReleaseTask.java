/*
 * Worker that selects the count items ending at the loader model's head, holding the model's lock
 * during the call.
 */
package com.valrinix.survey.dataLoader;

class ReleaseTask extends LockedWorker {
   final int count;
   final LoaderFrame loader;

   ReleaseTask(LoaderFrame loader, int count) {
      super(loader);
      this.loader = loader;
      this.count = count;
   }

   @Override
   protected void doWork() throws Exception {
      synchronized(LoaderFrame.getLoaderModel(this.loader)) {
         // For example, a head of 10 and a count of 3 calls select(7, 3).
         LoaderFrame.getLoaderModel(this.loader).select(LoaderFrame.getLoaderModel(this.loader).getHead() - this.count, this.count);
      }
   }
}
