/*
 * Lazily walks a RowReader. hasNext reads one row ahead and caches it, and nextRow hands it out. A
 * null read means the stream is exhausted.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.BufferedRecord;

import java.util.Iterator;
import java.util.NoSuchElementException;

class RowIterator implements Iterator {
  private BufferedRecord current;
  final RowReader reader;
  /**
   * True when the cached row is used up and must be refilled; it starts true so the first hasNext
   * reads.
   */
  private boolean started;

  RowIterator(RowReader reader) {
    this.reader = reader;
    started = true;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public ResultRow nextRow() {
    try {
      fetch();
      if (hasNext()) {
        return current;
      }
      throw new NoSuchElementException();
    } finally {
      started = true;
    }
  }

  private void fetch() {
    if (started) {
      current = RowReader.nextRow(reader);
      started = false;
    }
  }

  public boolean hasNext() {
    fetch();
    return current != null;
  }

  public Object next() {
    return nextRow();
  }
}
