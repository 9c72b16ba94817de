/*
 * On each change, sets the target to true when the source holds the expected string and to false
 * otherwise, notifying the target's listeners.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EqualityChangeListener implements ChangeListener {
    final ObservableValue target;
    final ObservableValue source;
    final String expected;

    EqualityChangeListener(ObservableValue target, ObservableValue source, String expected) {
      this.target = target;
      this.source = source;
      this.expected = expected;
    }

    public void stateChanged(ChangeEvent e) {
      // The test compares references with ==, so an equal but distinct String instance gives
      // false.
      target.setValueNotify(Boolean.valueOf(source.getValue() == expected));
    }
  }
