/*
 * Creates the sample at an index by picking that index from each stored array. The picked values
 * go, with the float weights, to the owner's delegate sampler.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class WeightedSampleFactory extends AbstractSamples
{
  final Array arrays;
  final float[] weights;
  final ArrayMapper owner;

  WeightedSampleFactory(ArrayMapper r, SampledAxis p, Array c, float[] w)
  {
    super(p);
    this.owner = r;
    this.arrays = c;
    this.weights = w;
  }

  @Override
  public Object create(int index)
  {
    Array a = arrays.map(MappedArrayFunction.indexFunction(index));

    return ArrayMapper.getDelegate(owner).sample(a, weights);
  }
}
