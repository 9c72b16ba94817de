package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.LocationBox;

import fj.F;

import java.awt.Shape;

/**
 * Function from the position model's location box to its footprint: the inline/crossline rectangle
 * the box spans.
 */
class LocationToShape implements F {
  final SeismicPositionModel positionModel;

  LocationToShape(SeismicPositionModel positionModel) {
    this.positionModel = positionModel;
  }

  public Shape toShape(LocationBox location) {
    // A null box maps to a null shape rather than throwing. positionModel is not read.
    return location == null ? null : location.getBounds();
  }

  @Override
  public Object f(Object location) {
    return toShape((LocationBox) location);
  }
}
