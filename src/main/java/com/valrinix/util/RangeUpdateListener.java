/*
 * On each change, sets the field's range from the value's current Integer up to Integer.MAX_VALUE;
 * the value must hold a non-null Integer, or the cast or unboxing fails.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RangeUpdateListener implements ChangeListener {

  RangeUpdateListener(NumericTextField field, ObservableValue value) {
    this.field = field;
    this.value = value;
  }
  
  final NumericTextField field;
  
  final ObservableValue value;
  
  @Override
  public void stateChanged(ChangeEvent event) { 
    field.setRange((Integer)value.getValue(), Integer.MAX_VALUE, true, true);
  }
}
