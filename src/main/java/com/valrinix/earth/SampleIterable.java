/*
 * Iterable over a well log layer's sampled axis with an evaluable; each iterator call creates a
 * new SampleIterator around this object.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.SampledAxis;

import java.util.Iterator;

class SampleIterable
implements Iterable {
  SampleIterable(final WellLogLayer owner,
      final SampledAxis source,
      final Evaluable config) {
    super();
    this.owner = owner;
    this.source = source;
    this.config = config;
  }

  @Override
  public Iterator iterator() {
    return new SampleIterator(this);
  }

  final SampledAxis source;
  final Evaluable config;
  final WellLogLayer owner;
}
