/*
 * Restricts a grid to an offset and count through SubSeries2, keeps a reference to the
 * MaskedSample it came from, and copies through FloatSeries.copyOf.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SubSeries2;

class MaskedSubSample extends SubSeries2 {
  final MaskedSample owner;

  MaskedSubSample(MaskedSample owner, Grid2D base, int offset, int count) {
    super(base, offset, count);
    this.owner = owner;
  }

  @Override
  public Grid2D copy() {
    return FloatSeries.copyOf(this);
  }
}
