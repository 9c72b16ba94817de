/*
 * A named thread for the factory's runnables, marked daemon so it does not keep the JVM alive.
 */
package com.valrinix.experimental.viewer.model;

class DaemonThread extends Thread {
  final DaemonThreadFactory owner;

  DaemonThread(DaemonThreadFactory factory, Runnable runnable, String name) {
    super(runnable, name);
    this.owner = factory;
    setDaemon(true);
  }
}
