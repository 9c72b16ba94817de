/*
 * Iterates a ListWrapper by calling its get with rising indices, so elements arrive in the
 * wrapper's reversed order. It fails fast with ConcurrentModificationException when the wrapper's
 * modCount moves away from the snapshot taken at construction. Its own remove refreshes that
 * snapshot.
 */
package com.valrinix.util.collections;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class ReversedListIterator
  implements Iterator
{
  /**
   * Wrapper index of the next element to return.
   */
  int cursor;
  /**
   * Index of the element last returned by next, or -1 when remove is not allowed.
   */
  int lastReturned;
  int expectedModCount;
  final ListWrapper list;
  
  private ReversedListIterator(ListWrapper list)
  {
    this.list = list;
    this.cursor = 0;
    this.lastReturned = -1;
    this.expectedModCount = ListWrapper.getModCount(this.list);
  }
  
  @Override
  public boolean hasNext() {
    return this.cursor != this.list.size();
  }
  
  @Override
  public Object next()
  {
    checkForComodification();
    try
    {
      Object next = this.list.get(this.cursor);
      // lastReturned records the index just read so that remove can delete that element.
      this.lastReturned = this.cursor++;
      return next;
    }
    catch (IndexOutOfBoundsException e) {
      // If the failed read came from a concurrent change, this throws
      // ConcurrentModificationException; otherwise the iteration really is past the end.
      checkForComodification();
    }
    throw new NoSuchElementException();
  }
  
  @Override
  public void remove()
  {
    // remove is valid only once after each next call.
    if (this.lastReturned == -1) {
      throw new IllegalStateException();
    }
    checkForComodification();
    try {
      this.list.remove(this.lastReturned);
      if (this.lastReturned < this.cursor) {
        // Removing an element ahead of the cursor would shift the next element down one place, so
        // the cursor steps back to keep it in view.
        this.cursor -= 1;
      }
      this.lastReturned = -1;
      // The wrapper's own remove bumped modCount, so the snapshot is refreshed to avoid a false
      // concurrent-modification error.
      this.expectedModCount = ListWrapper.getModCount(this.list);
    } catch (IndexOutOfBoundsException e) {
      throw new ConcurrentModificationException();
    }
  }
  
  final void checkForComodification() {
    if (ListWrapper.getModCount(this.list) != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }
  
  /**
   * The ConstructorMarker argument is ignored and may be null.
   */
  ReversedListIterator(ListWrapper list, ConstructorMarker marker) { this(list); }
}
