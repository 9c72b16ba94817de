/*
 * Orders markers by ascending depth, read as Float from each marker's observable depth.
 */
package com.valrinix.earth.well;

import java.util.Comparator;

final class DepthComparator implements Comparator {

  public int compareByDepth( Marker marker1, Marker marker2 ) {
    Float oF = (Float)marker1.depth.getValue();
    Float oF1 = (Float)marker2.depth.getValue();
    // Example: depths 120.5 and 300.0 give -1. If either depth is NaN, both tests fail and 0 is
    // returned.
    if( oF.floatValue() < oF1.floatValue() )
      return -1;
    if( oF.floatValue() > oF1.floatValue() )
      return 1;
    return 0;
  }

  public int compare( Object obj, Object obj1 ) {
    return compareByDepth( (Marker)obj, (Marker)obj1 );
  }
}
