/*
 * Holds a start index and an end index, set once by the constructor and read back through the
 * package-private getters.
 */
package com.valrinix.experimental.horizon.processes;

/**
 * Represents a range of data.
 * Immutable.
 */
class IndexRange {
  private final int start;
  private final int end;

  IndexRange(int start, int end) {
    super();
    this.start = start;
    this.end = end;
  }

  int getStart() {
    return start;
  }

  int getEnd() {
    return end;
  }
}
