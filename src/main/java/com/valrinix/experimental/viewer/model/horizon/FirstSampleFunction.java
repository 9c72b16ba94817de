/*
 * Maps a horizon filter chain to its source grid, as an F function usable when mapping over
 * chains.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;

import fj.F;

final class FirstSampleFunction implements F<HorizonFilterChain, SparseGrid> {
   public SparseGrid extractFirst(HorizonFilterChain chain) {
      return chain.source;
   }

   @Override
   public SparseGrid f(HorizonFilterChain chain) {
      return this.extractFirst(chain);
   }
}
