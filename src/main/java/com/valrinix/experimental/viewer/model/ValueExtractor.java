/*
 * Function object that maps a ValueProvider to the ValueWrapper its getValue returns; f casts the
 * argument, so other types fail with ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;
import fj.F;

class ValueExtractor implements F {

  final SeismicViewerModel owner;

  ValueExtractor(SeismicViewerModel owner) {
    this.owner = owner;
  }

  public ValueWrapper getGraphProperty(ValueProvider provider) {
    return provider.getValue();
  }

  @Override
  public Object f(Object provider) {
    return getGraphProperty((ValueProvider) provider);
  }

}
