/*
 * Pushes a field's edited value into its model whenever the field reports a property change.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelPropertyListener implements PropertyChangeListener {
  final UnitFormattedField owner;

   ModelPropertyListener(UnitFormattedField owner) {
    this.owner = owner;
  }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
    // The event itself is not examined, so any property change re-parses the owner's current value
    // and stores it with notification.
    UnitFormattedField.modelOf(this.owner).positionValue
        .setValueNotify(UnitFormattedField.parseValue(this.owner, this.owner.getValue()));
  }
}
