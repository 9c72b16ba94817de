/*
 * Walks the coordinate systems of a CompositeCS in list order and yields each one's describe()
 * text rather than the system itself, so next() and nextName() give the same strings.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.Space;

import java.util.Iterator;

class CSNameIterator implements Iterator
{
  Iterator inner;
  final CompositeCS collection;

  CSNameIterator(CompositeCS collection)
  {
    this.collection = collection;
    inner = CompositeCS.getCoordinateSystemList(this.collection).iterator();
  }
  public void remove()
  {
  }

  public String nextName()
  {
    return (((Space) inner.next()).describe());
  }

  public boolean hasNext()
  {
    return inner.hasNext();
  }

  public Object next()
  {
    return nextName();
  }
}
