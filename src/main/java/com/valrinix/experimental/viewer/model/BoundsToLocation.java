package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F2;

/**
 * Two-argument function that turns the position model's index bounds and its seismic unit into the
 * location box they describe.
 */
class BoundsToLocation implements F2 {
  final SeismicPositionModel positionModel;

  BoundsToLocation(SeismicPositionModel positionModel) {
    this.positionModel = positionModel;
  }

  public LocationBox toLocation(IntBounds3D bounds, SeismicUnit unit) {
    // Null bounds give null; the unit is passed on as given, null included. Minimums come before
    // maximums.
    return bounds == null ? null : new LocationBox(bounds.getMinX(), bounds.getMinY(), bounds.getMinZ(),
        bounds.getMaxX(), bounds.getMaxY(), bounds.getMaxZ(), unit);
  }

  @Override
  public Object f(Object bounds, Object unit) {
    return toLocation((IntBounds3D) bounds, (SeismicUnit) unit);
  }
}
