/*
 * Function object mapping a DataRequests to its combinedPropertyK wrapper, passing null through as
 * null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;
import fj.F;

final class FieldExtractor2 implements F {

  public ValueWrapper getDataProperty(DataRequests task) {
    return task == null ? null : task.combinedPropertyK;
  }

  @Override
  public Object f(Object provider) {
    return getDataProperty((DataRequests) provider);
  }

}
