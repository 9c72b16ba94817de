/*
 * Refreshes a Thunk on every list data event, whether an interval was added or removed or the
 * contents changed; the event details are never read.
 */
package com.valrinix.util;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

final class ListChangeListener
  implements ListDataListener
{
  final Thunk owner;
  
  ListChangeListener(Thunk owner)
  {
    this.owner = owner;
  }
  
  public void intervalRemoved(ListDataEvent evt)
  {
    this.owner.refresh();
  }
  
  public void intervalAdded(ListDataEvent evt)
  {
    this.owner.refresh();
  }
  
  public void contentsChanged(ListDataEvent evt)
  {
    this.owner.refresh();
  }
}
