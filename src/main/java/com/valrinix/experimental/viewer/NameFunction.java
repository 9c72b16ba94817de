/*
 * Names every curve with the owner's current description and ignores the curve passed in. All
 * curves mapped at the same moment therefore get the same name.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.UniformSampleCurve;

import fj.F;

/**
 * Function that generates series names.
 */
class NameFunction implements F {

   final WaveletSettings owner;

   NameFunction(WaveletSettings owner0) {
      owner = owner0;
   }

   public String getName(UniformSampleCurve source) {
      return owner.getDescription();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object f(Object o) {
      return getName((UniformSampleCurve) o);
   }
}
