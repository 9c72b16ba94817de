/*
 * Builds the sample at an index by taking that layer from each grid of the owning combined grid.
 * It then merges the layers as a weighted mean using the owner's weights and axes. create is the
 * untyped entry point that the base class calls.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class IndexedSampleFactory extends AbstractSamples
{
  final CombinedGrid2d owner;

  IndexedSampleFactory(CombinedGrid2d r, SampledAxis p)
  {
    super(p);
    owner = r;
  }

  public Grid2D createSample(int index)
  {
    Array data = owner.grids.map(new ExtractLayerFunction(this, index));

    return (Grid2D) WeightedMeans.createPair(CombinedGrid2d.colAxisOf(owner), CombinedGrid2d.domainOf(owner)).sample(data, owner.weights);
  }

  @Override
  public Object create(int i)
  {
    return createSample(i);
  }
}
