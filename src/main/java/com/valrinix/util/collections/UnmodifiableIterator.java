/*
 * Base for iterators that forbid removal. Subclasses supply hasNext and next, and remove is final
 * so that it cannot be re-enabled.
 */
package com.valrinix.util.collections;

import java.util.Iterator;

public abstract class UnmodifiableIterator
  implements Iterator
{
  @Override
  public final void remove()
  {
    throw new UnsupportedOperationException();
  }
}
