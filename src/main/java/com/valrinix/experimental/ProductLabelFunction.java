package com.valrinix.experimental;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.util.ValueWrapper;

import fj.F;

/** The colour swatch of a marker row's colour cell (the value is the row's colour property). */
final class ProductLabelFunction implements F {
  @Override
  public Object f(Object value) {
    return FieldFactory.createColourSwatch((ValueWrapper) value, null);
  }
}
