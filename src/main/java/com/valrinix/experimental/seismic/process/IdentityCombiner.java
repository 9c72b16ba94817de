/*
 * Combiner that leaves values unchanged: apply returns its input, combine copies a1 into aout or
 * into a new array, and reshape returns this same instance.
 */
package com.valrinix.experimental.seismic.process;

import java.util.Arrays;

final class IdentityCombiner implements SampleCombiner {

  @Override
  public float apply(int offset, float a1) {
    return a1;
  }

  @Override
  public float[] combine(float[] a1, float[] aout) {
    boolean stop = SeismicProcess.interruptLoops;
    // When both arguments are the same array no copy is needed; a null input gives null, and a
    // null target gets a fresh copy of a1.
    if (aout == a1)
      return a1;
    else if (a1 == null)
      return null;
    else if (aout == null)
      return Arrays.copyOf(a1, a1.length);
    else {
      for (int i = 0; i < a1.length; i++) {
        aout[i] = a1[i];
        if (stop)
          break;
      }
      return aout;
    }
  }

  @Override
  public SampleCombiner reshape(int inexpansion, int crossexpansion) {
    return this;
  }
  
}
