/*
 * Passes every property change it receives on to the item's own listeners, but only while
 * ModelNode.isSelectableOf(item) is true; otherwise the event is dropped.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ItemEventForwarder
  implements PropertyChangeListener
{
  final ModelNode item;

  ItemEventForwarder(ModelNode item)
  {
    this.item = item;
  }

  @Override
  public void propertyChange(PropertyChangeEvent pe) {
    if (!ModelNode.isSelectableOf(this.item))
      return;
    this.item.firePropertyChange(pe);
  }
}
