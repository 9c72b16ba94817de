/*
 * On each change event, copies the amount of the Quantity held by the field's model into the
 * field's own value.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;

class QuantityChangeListener
  implements ChangeListener
{
  final QuantityField field;
  
  QuantityChangeListener(QuantityField field)
  {
    this.field = field;
  }

  public void stateChanged(ChangeEvent changeEvent)
  {
    // Throws ClassCastException if the model holds anything but a Quantity, and a null value fails
    // at getAmount.
    Quantity value = (Quantity)this.field.model.getValue();
    
    this.field.setValue(value.getAmount());
  }
}
