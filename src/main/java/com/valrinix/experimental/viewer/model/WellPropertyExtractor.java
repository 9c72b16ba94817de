/*
 * Function object that maps a Well to its currentLog value source; any other argument type raises
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Well;
import com.valrinix.util.ValueSource;

import fj.F;

class WellPropertyExtractor implements F {
  final FileOptions owner;

  WellPropertyExtractor(final FileOptions owner) {
    this.owner = owner;
  }

  public ValueSource getDataProperty(final Well well) {
    return well.currentLog;
  }

  @Override
  public Object f(final Object object) {
    return getDataProperty((Well) object);
  }
}
