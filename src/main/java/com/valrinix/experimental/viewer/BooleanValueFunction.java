/*
 * Adapts a VolumeLinkPair to a Boolean for the function library's F interface by reading its
 * combined binding's current value.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class BooleanValueFunction implements F{
  final ProductTreeModel owner;

   BooleanValueFunction(ProductTreeModel owner) {
    this.owner = owner;
  }

  public Boolean getFlag(VolumeLinkPair value) {
    // A value that is not a Boolean throws ClassCastException here.
    return (Boolean)value.combinedBinding.getValue();
  }
   @Override
  public Object f(Object paramObject) {
    return getFlag((VolumeLinkPair)paramObject);
  }
}
