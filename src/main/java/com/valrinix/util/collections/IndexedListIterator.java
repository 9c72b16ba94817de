/*
 * Read-only iterator over a CartesianProductList that walks indices from a start position,
 * fetching each element by index through getObject. Every mutating operation throws
 * UnsupportedOperationException.
 */
package com.valrinix.util.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class IndexedListIterator implements ListIterator {
  private int cursor;
  private Object value;
  final int startIndex;
  final CartesianProductList list;

  IndexedListIterator(CartesianProductList cartesianProductList, int start) {
    this.list = cartesianProductList;
    this.startIndex = start;
    this.cursor = start;
    // Runs getObject at index 0 whatever the start, and keeps its result as the buffer passed to
    // every later fetch.
    this.value = cartesianProductList.getObject(0, (Object) null);
  }

  public boolean hasNext() {
    return this.cursor < CartesianProductList.sizeOf(this.list);
  }

  public boolean hasPrevious() {
    return this.cursor > 0;
  }

  public Object next() {
    if (this.cursor >= CartesianProductList.sizeOf(this.list)) {
      throw new NoSuchElementException();
    }
    // The index is read before the increment, so starting at 2 returns element 2 and leaves the
    // cursor at 3.
    return this.list.getObject(this.cursor++, this.value);
  }

  public int nextIndex() {
    return this.cursor;
  }

  public Object previous() {
    if (this.cursor == 0) {
      throw new NoSuchElementException();
    }
    --this.cursor;
    // The cursor is decremented first, so after next returned element 2, previous returns element
    // 2 again.
    return this.list.getObject(this.cursor, this.value);
  }

  public int previousIndex() {
    return this.cursor - 1;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public void set(Object obj) {
    throw new UnsupportedOperationException();
  }

  public void add(Object obj) {
    throw new UnsupportedOperationException();
  }
}
