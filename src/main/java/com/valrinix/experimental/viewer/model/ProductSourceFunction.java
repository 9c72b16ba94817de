/*
 * Maps a ViewerModel to its viewState wrapper; f casts its argument, so other types throw
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductSourceFunction
  implements F {
  public ValueWrapper sourceOf(ViewerModel datamodel) {
    return datamodel.viewState;
  }

  @Override
  public Object f(Object obj) {
     return sourceOf((ViewerModel)obj);
  }
}
