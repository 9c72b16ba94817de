/*
 * Function object that maps a ViewerModel to its overlay model's properties observable.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Observable2;

import fj.F;

final class SourceExtractor implements F {
  public Observable2 getSource(final ViewerModel model) {
    return model.overlayModel.properties;
  }

  @Override
  public Object f(final Object object) {
    return getSource((ViewerModel) object);
  }
}
