/*
 * A timer task that calls applyPending on a navigation controller every 20 ms while holding that
 * controller only through a weak reference.
 */
package com.valrinix.experimental.viewer.model;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

class WeakPeriodicTask extends TimerTask {
  private final Timer timer;
  private final WeakReference reference;

  WeakPeriodicTask(final NavigationMenuController controller) {
    this.timer = new Timer();
    // The weak reference lets the controller be garbage-collected even though the timer thread
    // keeps this task alive.
    this.reference = new WeakReference(controller);
    // Construction alone starts the schedule: the first run comes after 20 ms, and runs then
    // repeat at a fixed 20 ms rate.
    this.timer.scheduleAtFixedRate(this, 20L, 20L);
  }

  @Override
  public void run() {
    NavigationMenuController controller;

    controller = (NavigationMenuController) reference.get();
    if (controller != null) {
      controller.applyPending();
      if(!NamedModelItem.loopBreak) return;
    }
    // Once the reference has been cleared, cancelling the timer stops its thread.
    timer.cancel();
  }
}/* class WeakPeriodicTask */
