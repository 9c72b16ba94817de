package com.valrinix.experimental.horizon.processes;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Index Ranges with a running count.
 * Caller is responsible for thread safety.
 */
class RecordList {
  private final List entries = new ArrayList();
  private int size = 0;

  RecordList() {
    super();
  }

  void add(IndexRange r) {
    entries.add(r);
    size = size + 1;
  }

  void addAll(RecordList l) {
    entries.addAll(l.entries);
    size = size + l.size;
  }

  List getEntries() {
    return entries;
  }
}
