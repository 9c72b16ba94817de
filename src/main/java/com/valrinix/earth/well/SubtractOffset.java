/*
 * Function with unit tags that subtracts a fixed offset. Its meter and distance units come in the
 * reverse order to AddOffset, so it undoes AddOffset for the same offset.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.DoubleBackedFunction;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MeterUnitB;

class SubtractOffset extends DoubleBackedFunction {

  final SampleWrapper owner;
  final Double offset;

  SubtractOffset( SampleWrapper wrapper,
                  MeterUnitB meterunitb,
                  DistanceUnit distanceunit,
                  Double double1 ) {
    super( meterunitb, distanceunit );
    owner = wrapper;
    offset = double1;
  }

  /**
   * Example: an offset of 25.0 maps 125.0 back to 100.0.
   */
  public double evaluate( double d ) {
    return d - offset.doubleValue();
  }
}
