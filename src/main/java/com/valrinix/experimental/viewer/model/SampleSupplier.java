/*
 * Exposes the provider's Grid2D sample as a ValueSource value, reading it anew from the provider
 * on each getValue call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValueSource;

class SampleSupplier implements ValueSource {
  final SampleProvider source;

  SampleSupplier(SampleProvider source) {
    this.source = source;
  }

  public Grid2D getSample() {
    return source.getSample();
  }

  @Override
  public Object getValue() {
    return getSample();
  }
}
