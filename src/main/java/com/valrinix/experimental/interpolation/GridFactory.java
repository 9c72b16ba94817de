/*
 * Serves as an ArraySampler that turns an fj Array plus a float or double array into a
 * SampledVolume over three stored Series and a domain. Float data goes to AveragedGrid3 and double
 * data to WeightedVolume, and both are given this factory so they can call back into it. The
 * package-level static helpers that take a GridFactory expose the private mapping methods, the
 * domain and the first series to those classes.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

import fj.data.Array;

public class GridFactory implements ArraySampler
{

   private final Series second;

   private final Series first;

   private final Series third;

   private final CurveProvider domain;

   public GridFactory(final Series first, final Series second, final Series third, final CurveProvider domain)
   {
      this.first = first;
      this.second = second;
      this.third = third;
      this.domain = domain;

   }

   public SampledVolume newDoubleLayer(final Array node, final double[] array)
   {
      final SampledVolume tempReturn = new WeightedVolume(this, first, second, third, domain, node, array);
      return tempReturn;
   }

   public SampledVolume newFloatLayer(final Array node, final float[] array)
   {
      final SampledVolume tempReturn = new AveragedGrid3(this, first, second, third, domain, node, array);
      return tempReturn;
   }

   /**
    * Returns a new Array made by applying IndexedElementFunction, bound to this factory and index,
    * to each element of node.
    */
   private Array mapIndex(final Array node, final int index)
   {
      final Array tempReturn = node.map(new IndexedElementFunction(this, index));
      return tempReturn;
   }

   /**
    * Same as mapIndex except that it maps with SampleElementFunction.
    */
   private Array mapOffset(final Array node, final int index)
   {
      final Array tempReturn = node.map(new SampleElementFunction(this, index));
      return tempReturn;
   }

   /**
    * The overload is picked at compile time from the static type of values, so a float[] always
    * builds an AveragedGrid3 and a double[] always builds a WeightedVolume.
    */
   @Override
   public Object sample(final Array data, final float[] values)
   {
      final Object tempReturn;
      tempReturn = this.newFloatLayer(data, values);
      return tempReturn;
   }

   @Override
   public Object sample(final Array data, final double[] values)
   {
      final Object tempReturn;
      tempReturn = this.newDoubleLayer(data, values);
      return tempReturn;
   }

   static Array mapIndex(final GridFactory _this, final Array node, final int index)
   {
      return _this.mapIndex(node, index);
   }

   static CurveProvider getDomain(final GridFactory _this)
   {
      return _this.domain;
   }

   static Array mapOffset(final GridFactory _this, final Array node, final int index)
   {
      return _this.mapOffset(node, index);
   }

   static Series getFirst(final GridFactory _this)
   {
      return _this.first;
   }

}
