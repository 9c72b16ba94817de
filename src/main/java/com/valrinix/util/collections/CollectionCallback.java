/*
 * Contract for receiving a collection to act upon.
 */
package com.valrinix.util.collections;

import java.util.Collection;

public interface CollectionCallback {
  public abstract void accept(Collection paramCollection);
}
