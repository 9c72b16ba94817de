/*
 * Answers every change event from its source by having AbstractViewModel3 refresh the owner's
 * index; the event's contents are ignored.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder2 implements ChangeListener {
   final AbstractViewModel3 owner;

   StateChangeForwarder2(AbstractViewModel3 model) {
      this.owner = model;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      AbstractViewModel3.refreshIndex(this.owner);
   }
}
