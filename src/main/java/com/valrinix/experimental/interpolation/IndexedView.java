/*
 * Presents a function as a list of samples. get(index) reads the axis value at index from the
 * inherited samples and returns source's value there, computed again on each call rather than
 * stored.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledAxis;

class IndexedView extends com.valrinix.experimental.sample.AbstractSamples
{

   final NullableRealFunction source;

   IndexedView(final NullableRealFunction source, final SampledAxis range)
   {
      super(range);
      this.source = source;
   }

   @Override
   public Object get(final int index)
   {
      final Object tempReturn = source.value(samples.valueAt(index));
      return tempReturn;
   }

}
