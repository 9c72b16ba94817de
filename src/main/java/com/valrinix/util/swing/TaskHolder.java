package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.EventQueue;

/**
 * Waits, off the event thread, until the component shows on screen, then
 * runs the work on the event thread.
 */
final class TaskHolder implements Runnable {
  private static final long POLL_MS = 100;

  final Component component;
  final Runnable work;

  TaskHolder(Component component, Runnable work) {
    this.component = component;
    this.work = work;
  }

  @Override
  public void run() {
    try {
      // Polls every 100 ms with no time limit, so a component that never shows keeps this thread
      // looping.
      while (!component.isShowing())
        Thread.sleep(POLL_MS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag and drops the work, so interrupting the thread cancels the
      // task.
      Thread.currentThread().interrupt();
      return;
    }
    // The work is handed to the event thread, as Swing requires for touching components.
    EventQueue.invokeLater(work);
  }
}
