/*
 * On any property change it reads the numeric field's value; a Number goes through the function
 * and the result to the effect, while any other value, null included, reaches the effect as null
 * only when sendNull is set.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import fj.Effect;
import fj.F;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class NumberChangeListener implements PropertyChangeListener {

  NumberChangeListener(NumericTextField field, Effect effect, F function, boolean sendNull) {
    this.field = field;
    this.effect = effect;
    this.function = function;
    this.sendNull = sendNull;
  }
  
  final F function;
  
  final Effect effect;
  
  final NumericTextField field;

  final boolean sendNull;
  
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    Object value = field.getValue();
    if (value instanceof Number) {
      effect.e(function.f((Number)value));
    } else if (sendNull) {
      effect.e(null);
    }
  }
  
}
