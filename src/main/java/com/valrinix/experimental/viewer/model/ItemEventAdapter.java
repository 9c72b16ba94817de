/*
 * Keeps the owning well view model's itemListener subscribed to each ViewerProperty the value
 * listener reports. updateValue attaches the listener and removeValue detaches it.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueListener;

import java.util.List;

class ItemEventAdapter implements ValueListener
{

  ItemEventAdapter(WellViewModel wvm)
  {
    owner = wvm;
  }

  /**
   * Batch list changes are ignored, so subscriptions change only through the per-item callbacks.
   */
  @Override
  public void updateLists(List added, List removed)
  {
  }

  public void addItem(ViewerProperty item)
  {
    item.addChangeListener(owner.itemListener);
  }

  public void removeItem(ViewerProperty item)
  {
    item.removeChangeListener(owner.itemListener);
  }

  @Override
  public void removeValue(Object item)
  {
    removeItem((ViewerProperty) item);
  }

  @Override
  public void updateValue(Object item)
  {
    addItem((ViewerProperty) item);
  }

  final WellViewModel owner;
  
}
