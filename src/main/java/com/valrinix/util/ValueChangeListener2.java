/*
 * Copies the binding's current value into the spinner whenever this listener receives a change
 * event.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueChangeListener2 implements ChangeListener
{
  ValueChangeListener2(BoundSpinner spin) {
    this.spin = spin;
  }
  
  @Override
  public void stateChanged(ChangeEvent event) {
    spin.setValue(spin.binding.getValue());
  }
  
  final BoundSpinner spin;
}
