/*
 * Maps a DataVolume to its row at the index fixed at construction, for use as an fj mapping step.
 * A null volume maps to null instead of causing a call on null.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class ElementAtMapper implements F<DataVolume, Grid2D>
{

   final int index;

   final SampleSetFactory source;

   ElementAtMapper(final SampleSetFactory source, final int index)
   {
      this.source = source;
      this.index = index;
   }

   public Grid2D elementAt(final DataVolume sampleNode)
   {
      Grid2D tempReturn;
      if (sampleNode == null)
      {
         tempReturn = null;

      } else
      {
         tempReturn = sampleNode.getRow(index);
      }
      return tempReturn;
   }

   @Override
   public Grid2D f(final DataVolume dataVolume)
   {
      return this.elementAt(dataVolume);
   }
}
