/*
 * Adapts one Iterator to Iterable. Every iterator() call returns that same instance, so the
 * elements can be traversed only once.
 */
package com.valrinix.util;

import java.util.Iterator;

public class IteratorIterable<T> implements Iterable<T>
{
  private final Iterator<T> iterator;
  
  public IteratorIterable(Iterator<T> iterator)
  {
    this.iterator = iterator;
  }
  
  public Iterator<T> iterator()
  {
    return this.iterator;
  }
}
