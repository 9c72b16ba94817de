/*
 * Turns a list of well tops into a one-dimensional sample that pairs each top's far distance in
 * meters with its travel time in milliseconds, in list order. The meter values go in as a METRE
 * range and the millisecond values as the samples. An empty list gives empty arrays.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

import java.util.List;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

class SampleConverter2 implements F {

  final WellPropertyModel source;

  SampleConverter2( WellPropertyModel wellpropertymodel ) {
    source = wellpropertymodel;
  }

  public Grid2D convert( WellTopList welltoplist ) {
    boolean flag = WellBase.breakOnFirst;
    List travelPaths = welltoplist.getTops();
    double x[] = new double[travelPaths.size()];
    double y[] = new double[travelPaths.size()];
    int i = 0;
    do {
      if( i >= travelPaths.size() )
        break;
      TravelPath travelPath = (TravelPath)travelPaths.get( i );
      // Each quantity is converted before its amount is read, so a travel time of 0.5 s and a far
      // distance of 1200 m give x = 500 and y = 1200.
      x[i] = ((Duration)travelPath.getTravelTime().to( SI.MILLI(SI.SECOND) )).getAmount();
      y[i] = ((Length)travelPath.getFar().to( SI.METER )).getAmount();
      i++;
      // With WellBase.breakOnFirst set, only index 0 is filled and the other entries stay 0.0.
      if( flag )
        break;
    } while( true );
    return DoubleArraySample1D.create(
        AbstractSampleRange.ofDoubles( MeterUnitB.METRE, y ),
        MillisecondUnit.MILLISECOND,
        x );
  }

  public Object f( Object obj ) {
    return convert( (WellTopList)obj );
  }
}
