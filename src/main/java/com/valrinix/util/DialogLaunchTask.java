/*
 * Holds a parent component, an environment, a title and a message so that an ErrorDialog can be
 * built and shown later, when the task runs, possibly on another thread.
 */
package com.valrinix.util;

import java.awt.Component;

final class DialogLaunchTask implements Runnable {
   final Component component;
   final AppEnvironment listener;
   final String title;
   final String message;

   DialogLaunchTask(Component component, AppEnvironment listener, String title, String message) {
      this.component = component;
      this.listener = listener;
      this.title = title;
      this.message = message;
   }

   /**
    * Each run builds a new dialog and shows it through the dialog's rate-limited path.
    */
   @Override
   public void run() {
      (new ErrorDialog(this.component, this.listener, this.title, this.message)).showRateLimited();
   }
}
