/*
 * Two-argument function that passes a location box and a seismic unit to the position model's
 * transferLocation and returns its result; f casts its untyped arguments, so other types fail with
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.seismic.SeismicUnit;
import fj.F2;

class ProjectionFunction implements F2 {

  final SeismicPositionModel positionModel;

  ProjectionFunction(SeismicPositionModel positionModel) {
    this.positionModel = positionModel;
  }

  public LocationBox project(LocationBox location, com.valrinix.experimental.seismic.SeismicUnit sourceModel) {
    return positionModel.transferLocation(sourceModel, location);
  }

  @Override
  public Object f(Object location, Object sourceModel) {
    return project((LocationBox) location, (SeismicUnit) sourceModel);
  }
  
}
