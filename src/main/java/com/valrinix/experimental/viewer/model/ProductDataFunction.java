/*
 * Maps a ViewerModel3 to its product's dataSet wrapper; f casts its argument, so other types throw
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductDataFunction
implements F {
  public ValueWrapper dataSetOf(ViewerModel3 datamodel3) {
      return datamodel3.product.dataSet;
  }

  @Override
  public Object f(Object obj) {
      return dataSetOf((ViewerModel3)obj);
  }
}
