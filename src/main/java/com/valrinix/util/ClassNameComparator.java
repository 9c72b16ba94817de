/*
 * Orders Class objects by fully qualified name, ignoring case; compare casts both arguments to
 * Class, so any other argument type fails the cast.
 */
package com.valrinix.util;

import java.util.Comparator;

final class ClassNameComparator implements Comparator {
  public int compareByName(Class class1, Class class2) {
    return class1.getName().compareToIgnoreCase(class2.getName());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareByName((Class) o1, (Class) o2);
  }
}
