/*
 * Removes the captured value from the given dispatcher's delegate when run, so the removal can be
 * queued for later.
 */
package com.valrinix.util;

class NotifyTask implements Runnable {
   final Object value;
   final AsyncListenerDispatcher target;

   NotifyTask(AsyncListenerDispatcher target, Object value) {
      this.target = target;
      this.value = value;
   }

   @Override
   public void run() {
      AsyncListenerDispatcher.getDelegate(this.target).removeValue(this.value);
   }
}
