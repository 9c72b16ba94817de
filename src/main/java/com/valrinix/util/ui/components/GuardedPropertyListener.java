/*
 * Forwards property changes to QuantityField2.notifyChange, using the target's changed flag as a
 * reentry guard. A change that arrives during a notification is dropped, and the finally block
 * clears the flag even if notifyChange throws.
 */
package com.valrinix.util.ui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GuardedPropertyListener
    implements PropertyChangeListener
{
  final QuantityField2 target;

  GuardedPropertyListener(QuantityField2 target)
  {
    this.target   = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (target.changed) return;

    target.changed = true;

    try
    {
      QuantityField2.notifyChange(target);
    }
    finally
    {
      target.changed = false;
    }
  }
}
