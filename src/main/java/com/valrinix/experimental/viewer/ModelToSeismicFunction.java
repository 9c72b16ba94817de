/*
 * Function that maps each ViewerItem it receives to the unit of the seismic captured when the
 * function was built.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import fj.F;

class ModelToSeismicFunction implements F {
  final SeismicUnit seismic;
  final SeismicToViewFunction outer;

  ModelToSeismicFunction(SeismicToViewFunction seismicToViewFunction,
      SeismicUnit seismic) {
    this.outer = seismicToViewFunction;
    this.seismic = seismic;
  }

  /**
   * The model argument is not read; only the captured seismic decides the result.
   */
  public SeismicUnit convert(ViewerItem model) {
    return (SeismicUnit) SeismicViewerModel.unitOf(seismic);
  }

  @Override
  public Object f(Object a) {
    ViewerItem variant = (ViewerItem) a;
    return convert(variant);
  }
}
