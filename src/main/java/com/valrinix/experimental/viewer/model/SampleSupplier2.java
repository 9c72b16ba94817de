/*
 * Hands out a SampleProvider's primary sample as this value source's value, asking the provider
 * afresh on each read.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValueSource;

/**
 * Supplies the second sample of a {@link SampleProvider}.
 */
class SampleSupplier2 implements ValueSource {
  final SampleProvider source;

  SampleSupplier2(SampleProvider source) {
    this.source = source;
  }

  public Grid2D getSample() {
    return source.getPrimarySample();
  }

  /**
   * The value is getSample's result.
   */
  @Override
  public Object getValue() {
    return getSample();
  }
}
