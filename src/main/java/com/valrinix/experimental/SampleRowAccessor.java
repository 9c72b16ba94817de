/*
 * Presents an array of grids as an indexed series over a sampled axis, turning each slot's grid
 * into an Evaluable through FunctionFactories.CONSTANT_K when asked.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampledAxis;

class SampleRowAccessor extends IndexedSeries
{

   final Grid2D[] cells;

   final TraceInterpolator owner4;

   SampleRowAccessor(TraceInterpolator powner, SampledAxis pextent, Grid2D[] pvalues)
   {
      super(pextent);
      owner4 = powner;
      cells = pvalues;
   }

   protected Evaluable getCell(int ppixelIndex)
   {
      Grid2D samples = cells[ppixelIndex];
      // An empty slot yields null rather than a function; an index outside the array throws
      // ArrayIndexOutOfBoundsException.
      return samples == null ? null : FunctionFactories.CONSTANT_K.toFunction(FloatSeries.copyOf(samples));
   }

   @Override
   protected Object valueAt(int ppixelIndex)
   {
      return getCell(ppixelIndex);
   }

}
