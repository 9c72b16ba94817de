/*
 * Swing change listener that, on every change event, asks the held atomic value to bind itself to
 * the held source wrapper, ignoring the event itself.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("rawtypes")
class AtomicBindingListener implements ChangeListener {
  final ValueWrapper source;
  final AtomicValue atomic;
  AtomicBindingListener(AtomicValue atomic, ValueWrapper source) {
    super();
    this.atomic = atomic;
    this.source = source;
  }
  @Override
  public void stateChanged(ChangeEvent e) {
    atomic.bindTo(source);

  }
}
