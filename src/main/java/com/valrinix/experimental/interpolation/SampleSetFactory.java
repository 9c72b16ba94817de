/*
 * Builds the Grid2D at one index of a CombinedGridFloat. Each of the owner's grids is reduced to
 * its element at that index by ElementAtMapper, and the results are merged by a weighted mean over
 * the owner's weights, column axis and domain.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class SampleSetFactory extends AbstractSamples
{
  final CombinedGridFloat owner;

  SampleSetFactory(CombinedGridFloat r, SampledAxis p)
  {
    super(p);
    owner = r;
  }

  public Grid2D createSample(int index)
  {
    Array data = owner.grids.map(new ElementAtMapper(this, index));

    return (Grid2D) WeightedMeans.createPair(CombinedGridFloat.colAxisOf(owner), CombinedGridFloat.domainOf(owner)).sample(data, owner.weights);
  }

  @Override
  public Object create(int i)
  {
    return createSample(i);
  }
}
