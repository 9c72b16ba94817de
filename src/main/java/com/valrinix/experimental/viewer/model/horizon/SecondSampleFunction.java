/*
 * Maps a horizon filter chain to its target grid, as the counterpart of the function that extracts
 * the chain's source.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;

import fj.F;

final class SecondSampleFunction implements F<HorizonFilterChain, SparseGrid> {
   public SparseGrid extractSecond(HorizonFilterChain chain) {
      return chain.target;
   }

   @Override
   public SparseGrid f(HorizonFilterChain chain) {
      return this.extractSecond(chain);
   }
}
