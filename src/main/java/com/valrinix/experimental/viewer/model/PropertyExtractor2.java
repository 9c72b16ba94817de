/*
 * Function object that maps HorizonComputations to its horizons value source.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueSource;

import fj.F;

final class PropertyExtractor2 implements F {
  public ValueSource getProperty(final HorizonComputations model) {
    return model.horizons;
  }

  @Override
  public Object f(final Object object) {
    return getProperty((HorizonComputations) object);
  }
}
