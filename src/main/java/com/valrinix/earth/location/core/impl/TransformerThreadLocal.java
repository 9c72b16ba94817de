/*
 * Gives each thread its own CoordinateTransformer, created on that thread's first get() and bound
 * to one shared CompositeLocation.
 */
package com.valrinix.earth.location.core.impl;

class TransformerThreadLocal extends ThreadLocal
{
  final CompositeLocation owner;

 TransformerThreadLocal(CompositeLocation owner)
  {
    this.owner = owner;
  }

  protected Transformer2 createTransformer()
  {
    return new CoordinateTransformer(this);
  }

  protected Object initialValue()
  {
    return createTransformer();
  }
}
