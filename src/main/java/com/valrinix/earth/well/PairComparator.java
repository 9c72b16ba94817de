/*
 * Orders object arrays by their first element, read as a Double, using Double.compareTo, under
 * which NaN sorts after every number and -0.0 sorts before 0.0.
 */
package com.valrinix.earth.well;

import java.util.Comparator;

class PairComparator implements Comparator {

  final Well3 owner;

  PairComparator( Well3 well3 ) {
    owner = well3;
  }

  public int compare( Object obj, Object obj1 ) {
    return compareFirst( (Object[])obj, (Object[])obj1 );
  }

  public int compareFirst( Object aobj[], Object aobj1[] ) {
    Double double1 = (Double)aobj[0];
    Double double2 = (Double)aobj1[0];
    return double1.compareTo( double2 );
  }
}
