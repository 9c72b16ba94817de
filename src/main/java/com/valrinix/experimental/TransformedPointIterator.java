/*
 * Wraps an iterator of Point2D values and maps each one, as next returns it, through the transform
 * WrappedIterable.getTransform yields for the outer object. The transform is looked up on every
 * call, and hasNext and remove go straight to the wrapped iterator.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;
import java.util.Iterator;

class TransformedPointIterator
  implements Iterator
{
  final Iterator delegate;
  final WrappedIterable transform;

  TransformedPointIterator(WrappedIterable outer, Iterator delegate)
  {
    this.transform = outer;
    this.delegate = delegate;
  }

  public boolean hasNext() {
    return this.delegate.hasNext();
  }

  public Point2D nextTransformed()
  {
    return WrappedIterable.getTransform(this.transform).mapPoint((Point2D)this.delegate.next());
  }

  public void remove()
  {
    this.delegate.remove();
  }

  public Object next() {
    return nextTransformed();
  }
}
