/*
 * Comparator that orders SeismicLine objects by name.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;

import java.util.Comparator;

class ProductNameComparator implements Comparator {
  final SortedHorizonList owner;

  ProductNameComparator(final SortedHorizonList owner) {
    this.owner = owner;
  }

  public int compareByName(final SeismicLine f1, final SeismicLine f2) {
    final String n1 = f1.getName();
    final String n2 = f2.getName();
    // String.compareTo compares UTF-16 code units, so "B" sorts before "a" and "Line10" before
    // "Line2"; a null name raises NullPointerException.
    return n1.compareTo(n2);
  }

  @Override
  public int compare(final Object first, final Object second) {
    return compareByName((SeismicLine) first, (SeismicLine) second);
  }
}
