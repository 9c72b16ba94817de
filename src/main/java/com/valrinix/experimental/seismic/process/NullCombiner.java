/*
 * Combiner whose results are always missing: apply gives NaN, combine gives null, and reshape
 * keeps this instance.
 */
package com.valrinix.experimental.seismic.process;

final class NullCombiner implements SampleCombiner {

  @Override
  public float apply(int offset, float a1) {
    return Float.NaN;
  }

  @Override
  public float[] combine(float[] a1, float[] a2) {
    return null;
  }

  @Override
  public SampleCombiner reshape(int inexpansion, int crossexpansion) {
    return this;
  }

}
