/*
 * Shows a source grid through a window that a WindowFactory chooses. NULL_COMBINER makes a call
 * return no data (null or NaN). IDENTITY_COMBINER returns the source values unchanged, and any
 * other combiner runs over the samples that were read.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;

import java.util.Arrays;

final class MaskedSample extends AbstractTrace {
  final SampleProcess scope;
  final WindowFactory mask;
  final Grid2D source;

  MaskedSample(Grid2D base, SampleProcess scope, WindowFactory mask, Grid2D source) {
    super(base);
    this.scope = scope;
    this.mask = mask;
    this.source = source;
  }

  @Override
  public float getFloat(int i) {
    final SampleCombiner window;
    // When the scope skips, a single-sample read goes through getFloats, so the widened-range
    // handling there also applies to one sample.
    if (scope.isSkipping()) {
      final float[] a = getFloats(i, 1);
      return a == null ? Float.NaN : a[0];
    }
    window = mask.windowFor(i, 1);
    if (window == SampleCombiner.NULL_COMBINER) {
      return Float.NaN;
    }
    final float s = source.getFloat(i);
    return window == SampleCombiner.IDENTITY_COMBINER ? s : window.apply(0, source.getFloat(i));
  }

  @Override
  public float[] getFloats(int start, int samples) {
    final SampleCombiner window;
    // If the scope's trailing value is larger than the requested count, a span of that length is
    // read and combined from the leading index, and then the requested part is cut out. For
    // example, leading index 8, start 10 and 4 samples copy result positions 2 to 5.
    final int trailing = scope.trailingIndex(start, samples);
    if (trailing > samples) {
      final int index = scope.leadingIndex(start, samples);
      window = mask.windowFor(index, trailing);
      if (window == SampleCombiner.NULL_COMBINER) {
        return null;
      }
      if (window == SampleCombiner.IDENTITY_COMBINER) {
        return source.getFloats(start, samples);
      }
      final float[] scope = source.getFloats(index, trailing);
      float[] result = window.combine(scope, (float[])null);
      if (result == null) {
        return null;
      }
      int left = start - index;
      return Arrays.copyOfRange(result, left, left + samples);
    }
    window = mask.windowFor(start, samples);
    if (window == SampleCombiner.NULL_COMBINER) {
      return null;
    }
    float[] f = source.getFloats(start, samples);
    return window == SampleCombiner.IDENTITY_COMBINER ? f : window.combine(f, null);
  }

  @Override
  public Grid2D copy() {
    return FloatSeries.copyOf(this);
  }

  @Override
  public Grid2D subGrid(int offset, int count) {
    return new MaskedSubSample(this, this, offset, count);
  }

}
