/*
 * A Thunk that computes the transform from the cube's unit to the viewer's display mode, using the
 * VelocityPair held by ViewerModel2.sourceDomainOf(factory); it recomputes when one of the given
 * dependencies changes.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class SeismicDataSource extends Thunk {
  final ViewerModel2 factory;
  final SeismicUnit cube;
  final SeismicViewerModel settings;

  SeismicDataSource(ViewerModel2 factory, ChangeSource[] depends, SeismicUnit cube, SeismicViewerModel settings) {
    super(depends);
    this.factory = factory;
    this.cube = cube;
    this.settings = settings;
  }

  protected SeismicTransform computeSeismic() {
    // The display mode is read at compute time, so the target unit is whatever the session shows
    // when the value is computed.
    return ((VelocityPair) ViewerModel2.sourceDomainOf(factory).getValue()).getTransform(cube, settings.getDisplayMode());
  }

  @Override
  protected Object compute() {
    return computeSeismic();
  }
}
