/*
 * Function object that maps a list of well tops to the range from its first to its last true
 * vertical depth, with both ends converted to meters. A null list maps to Range2.EMPTY.
 */
package com.valrinix.earth.well;

import com.valrinix.util.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.F;

class RangeConverter implements F {

  final WellPropertyModel source;

  RangeConverter( WellPropertyModel wellpropertymodel ) {
    source = wellpropertymodel;
  }

  public Range2 convert( WellTopList welltoplist ) {
    return welltoplist != null ? new Range2( GeophysicsUnits.toMeters( welltoplist
        .getFirstTvd() ), GeophysicsUnits.toMeters( welltoplist.getLastTvd() ) ) : Range2.EMPTY;
  }

  public Object f( Object obj ) {
    return convert( (WellTopList)obj );
  }
}
