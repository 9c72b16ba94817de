/*
 * When a RefreshTask fires, restores its dialog: saving is re-enabled, ready mode is entered, the
 * parent is restored, and finally the dialog is shown.
 */
package com.valrinix.license;

class TimerTaskRunnable implements Runnable {

 final RefreshTask task;

 TimerTaskRunnable(RefreshTask task) {
  this.task = task;
 }

 @Override  // java.lang.Runnable
 public void run() {
  TimedTaskScheduler.getOwner(task.monitor).enableSaveButton();
  TimedTaskScheduler.getOwner(task.monitor).enterReadyMode();
  TimedTaskScheduler.getOwner(task.monitor).restoreParent();
  TimedTaskScheduler.getOwner(task.monitor).setVisible(true);
 }
}
