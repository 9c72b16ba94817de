/*
 * Contract for producing new collections, letting containers choose their implementation.
 */
package com.valrinix.util.collections;

import java.util.Collection;

public abstract interface CollectionFactory
{
  public abstract Collection create();
}
