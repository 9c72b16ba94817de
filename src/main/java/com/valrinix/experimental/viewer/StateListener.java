/*
 * Passes every change event to ValueButton.refresh for the owner button and ignores the event's
 * contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateListener implements ChangeListener {
   final ValueButton owner;

   StateListener(final ValueButton owner) {
      this.owner = owner;
   }

   public void stateChanged(final ChangeEvent e) {
      ValueButton.refresh(owner);
   }
}
