/*
 * Maps a SeismicProcessor to its dependentResiduals wrapper, read at each call; f casts its single
 * argument and delegates to extractValue.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ValueExtractor5 implements F {
  final SeismicViewerModel source;

  ValueExtractor5(SeismicViewerModel processorPanel) {
    source = processorPanel;
  }

  public ValueWrapper extractValue(SeismicProcessor seismicProcessor) {
    return seismicProcessor.dependentResiduals;
  }

  @Override
  public Object f(Object o) {
    return extractValue((SeismicProcessor) o);
  }
}
