/*
 * Pulls the sliceOutput wrapper out of an InterceptGradientProduct. WrapperMapping calls wrap with
 * each object, and wrap hands the object to getGradient.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.process.InterceptGradientProduct;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class GradientProductFunction
extends WrapperMapping {
  final SeismicViewerModel viewer;

  GradientProductFunction(SeismicViewerModel seismicviewermodel) {
    viewer = seismicviewermodel;
  }

  protected ValueWrapper getGradient(InterceptGradientProduct datamodelproduct) {
    return datamodelproduct.sliceOutput;
  }

  @Override
  protected ValueWrapper wrap(Object obj) {
    // Any argument that is not an InterceptGradientProduct fails here with a ClassCastException.
    return getGradient((InterceptGradientProduct) obj);
  }
}
