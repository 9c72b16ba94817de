/*
 * List that is also a change source, adding a string lookup yielding a Comparable and a
 * ValueWrapper getter.
 */
package com.valrinix.util.collections;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.util.List;

public abstract interface ExtendedList<T> extends List<T>, ChangeSource {
  public abstract Comparable lookup(String value);

  public abstract ValueWrapper getInfo();
}
