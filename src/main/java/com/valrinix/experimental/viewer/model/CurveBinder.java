/*
 * Maps each velocity pair to a function by wrapping the pair and this binder in a new
 * SeismicFunctionFactory; nothing is cached, so every call builds a fresh factory.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.VelocityPair;

import fj.F;

class CurveBinder implements F<VelocityPair,F> {
   final ViewerModel2 owner;

   CurveBinder(ViewerModel2 owner) {
      this.owner = owner;
   }

   @Override
   public F f(VelocityPair pair) {
      return bind(pair);
   }

   public F bind(VelocityPair pair) {
      return new SeismicFunctionFactory(this, pair);
   }
}
