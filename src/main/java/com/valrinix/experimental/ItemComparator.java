/*
 * Orders ValueOrder items by descending offset, falling back to ValueOrder.compareValues when
 * offsets are equal; the same reference compares as equal.
 */
package com.valrinix.experimental;

import java.util.Comparator;

class ItemComparator implements Comparator {
  final PeakTroughPicker owner;

  ItemComparator(PeakTroughPicker owner) {
    this.owner = owner;
  }

  public int compareItems(ValueOrder o1, ValueOrder o2) {
    if (o1 == o2) {
      return 0;
    }
    int compare = Float.compare(o2.offset, o1.offset);
    return compare == 0 ? o1.compareValues(o2) : compare;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((ValueOrder) o1, (ValueOrder) o2);
  }
}
