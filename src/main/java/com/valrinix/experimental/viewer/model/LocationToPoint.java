/*
 * Function object that maps a LocationBox to its centre point, as returned by getCenter; any other
 * argument type raises ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.util.math.Point3D;

import fj.F;

class LocationToPoint implements F {
  final SeismicPositionModel owner;

  LocationToPoint(final SeismicPositionModel owner) {
    this.owner = owner;
  }

  public Point3D getPoint(final LocationBox location) {
    return location.getCenter();
  }

  @Override
  public Object f(final Object object) {
    return getPoint((LocationBox) object);
  }
}
