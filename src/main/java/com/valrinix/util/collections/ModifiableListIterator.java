/*
 * Extends ReversedListIterator over a ListWrapper with backward movement, replacement and
 * insertion. The inherited cursor, lastReturned and expectedModCount track the wrapper's
 * modification count, so outside changes surface as ConcurrentModificationException.
 */
package com.valrinix.util.collections;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

class ModifiableListIterator extends ReversedListIterator
  implements ListIterator
{
  final ListWrapper list;

  ModifiableListIterator(ListWrapper listWrapper, int index)
  {
    super(listWrapper, null);
    this.list = listWrapper;
    this.cursor = index;
  }

  public boolean hasPrevious() {
    return this.cursor != 0;
  }

  /**
   * Steps back and records the new cursor as lastReturned so set targets it. If get throws
   * IndexOutOfBoundsException, the check reruns so a concurrent change is reported before
   * NoSuchElementException.
   */
  public Object previous() {
    checkForComodification();
    try {
      int i = this.cursor - 1;
      Object localObject = this.list.get(i);
      this.lastReturned = (this.cursor = i);
      return localObject;
    } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
      checkForComodification();
      throw new NoSuchElementException();
    }
  }

  public int nextIndex() {
    return this.cursor;
  }

  public int previousIndex() {
    return this.cursor - 1;
  }

  /**
   * lastReturned of -1 means no element to replace; refreshing expectedModCount keeps the
   * iterator's own write from counting as concurrent.
   */
  public void set(Object obj) {
    if (this.lastReturned == -1) {
      throw new IllegalStateException();
    }
    checkForComodification();
    try {
      this.list.set(this.lastReturned, obj);
      this.expectedModCount = ListWrapper.getModCount(this.list);
    } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
      throw new ConcurrentModificationException();
    }
  }

  /**
   * Inserts at the cursor and steps past it, so previous would return the new element; clearing
   * lastReturned forbids set until the next move.
   */
  public void add(Object obj) {
    checkForComodification();
    try {
      this.list.add(this.cursor++, obj);
      this.lastReturned = -1;
      this.expectedModCount = ListWrapper.getModCount(this.list);
    } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
      throw new ConcurrentModificationException();
    }
  }
}
