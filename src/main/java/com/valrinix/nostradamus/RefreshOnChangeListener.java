/*
 * Forwards every property change it receives to the owning table entry's controller as a
 * state-changed notification, passing on no event details.
 */
package com.valrinix.nostradamus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshOnChangeListener implements PropertyChangeListener {
   final ProportionTableEntry owner;

   RefreshOnChangeListener(ProportionTableEntry owner) {
      this.owner = owner;
   }

   @Override
   public void propertyChange(PropertyChangeEvent e) {
      owner.controller.fireStateChanged();
   }
}
