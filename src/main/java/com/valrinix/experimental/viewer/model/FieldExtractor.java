/*
 * Function that maps a ViewerModel3 to its valueProperty wrapper, wherever an fj F is expected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class FieldExtractor implements F<ViewerModel3,ValueWrapper> {
  public ValueWrapper getFieldValue(ViewerModel3 viewerModel3) {
    return viewerModel3.valueProperty;
  }

  @Override
  public ValueWrapper f(ViewerModel3 viewerModel3) {
    return getFieldValue(viewerModel3);
  }
}
