/*
 * Function with unit tags that adds a fixed offset to its input; it is built for a SampleConverter
 * from a distance unit and a meter unit.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.DoubleBackedFunction;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MeterUnitB;

class AddOffset extends DoubleBackedFunction {

  final SampleConverter owner;
  final Double offset;

  AddOffset( SampleConverter sampleconverter,
             DistanceUnit distanceunit,
             MeterUnitB meterunitb,
             Double double1 ) {
    super( distanceunit, meterunitb );
    owner = sampleconverter;
    offset = double1;
  }

  /**
   * Example: an offset of 25.0 maps 100.0 to 125.0. The offset is unboxed on every call, so a null
   * offset fails here.
   */
  public double evaluate( double d ) {
    return d + offset.doubleValue();
  }
}
