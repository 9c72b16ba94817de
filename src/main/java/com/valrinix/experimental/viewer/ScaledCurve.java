/*
 * Curve function whose value at each seismic sample is the measurement's scaleBy of that sample.
 * The seismic kind and unit are handed to the superclass, and evaluate depends only on the mapper,
 * not on the stored owner view.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.interpolation.DoubleFromFloatFunction;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;

/**
 * Curve function that scales values through a measurement.
 */
class ScaledCurve extends DoubleFromFloatFunction {

   final AbstractRmoProductView owner;
   final Measurement mapper;

   ScaledCurve(AbstractRmoProductView owner0, SeismicKind type, SeismicUnit units, Measurement mapper0) {
      super(type, units);
      owner = owner0;
      mapper = mapper0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public float evaluate(float seismicValue) {
      return mapper.scaleBy(seismicValue);
   }

}
