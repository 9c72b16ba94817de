/*
 * Consumer that writes each sampled curve at a float (x, y) point into one SparseGrid cell and
 * counts every call in a shared one-element array.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.CurveSeries;
import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SparseGrid;

class GridWriter implements FloatObjectConsumer2d
{
   final int[] hitCounts;
   final Series xIndexer;
   final Series yIndexer;
   final SparseGrid sink;
   final Series valueIndexer;
   final RMOHorizonBuilder owner;

   GridWriter(RMOHorizonBuilder owner, int[] hitCounts, Series xIndexer, Series yIndexer, SparseGrid sink, Series valueIndexer)
   {
      this.owner = owner;
      this.hitCounts = hitCounts;
      this.xIndexer = xIndexer;
      this.yIndexer = yIndexer;
      this.sink = sink;
      this.valueIndexer = valueIndexer;
   }

   public void writeSamples(float x, float y, CurveSeries values)
   {
      // The stop flag is copied once on entry, so a change made during the loop is not seen. If it
      // is already nonzero, only slot 0 is written before the loop breaks.
      int stopFlag = RMOProduct.stopFlag;
      hitCounts[0]++;
      int xIndex = xIndexer.indexOf(x);
      int yIndex = yIndexer.indexOf(y);
   
      for(int i = 0; i < values.getLength(); i++)
      {
         // Slot i of the grid takes the curve value at the position valueIndexer maps i to, while
         // the loop length comes from the curve itself.
         sink.set(i, xIndex, yIndex, values.valueAt(valueIndexer.indexAt(i)));
         if(stopFlag != 0)
         {
            break;
         }
      }
   }

   public void accept(float x, float y, Object values)
   {
      writeSamples(x, y, (CurveSeries) values);
   }
}
