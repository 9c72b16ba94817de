/*
 * Orders markers by name with String.compareTo, which is case-sensitive, so "B" sorts before "a".
 */
package com.valrinix.earth.well;

import java.util.Comparator;

final class NameComparator implements Comparator {

  public int compareByName( Marker marker1, Marker marker2 ) {
    return ((String)marker1.name.getValue()).compareTo( (String)marker2.name.getValue() );
  }

  public int compare( Object obj, Object obj1 ) {
    return compareByName( (Marker)obj, (Marker)obj1 );
  }
}
