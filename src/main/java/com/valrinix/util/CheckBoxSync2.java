/*
 * A change listener that copies the model's Boolean value into the owning BoundCheckBox's selected
 * state, except when model.closeSection() returns true.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxSync2
  implements ChangeListener
{
  final BoundCheckBox owner;

  CheckBoxSync2(BoundCheckBox owner)
  {
    this.owner = owner;
  }
  @Override
  public void stateChanged(ChangeEvent paramChangeEvent) {
    if (!this.owner.model.closeSection())
      this.owner.setSelected(((Boolean)this.owner.model.getValue()).booleanValue());
  }
}
