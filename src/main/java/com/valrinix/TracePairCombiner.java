/*
 * Combines two grids into a RatioSampleSet with an unknown unit, but only when both are non-null
 * and have equal bases; otherwise it yields null.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.UnknownUnit;

import fj.F2;

final class TracePairCombiner implements F2 {
   public Grid2D combine(Grid2D first, Grid2D second) {
      return first != null && second != null && first.getBase().equals(second.getBase())?new RatioSampleSet(UnknownUnit.UNIT, first, second):null;
   }

   @Override
   public Object f(Object first, Object second) {
      return this.combine((Grid2D)first, (Grid2D)second);
   }
}
