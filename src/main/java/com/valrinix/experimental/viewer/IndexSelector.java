/*
 * Plane overlay for the cone marker overlay that rebuilds its corners from the overlay's model and
 * tests points by rounding their selected Y coordinate to an integer index.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

class IndexSelector
        extends PlaneOverlay
  {

  final ConeMarkerOverlay owner;

  IndexSelector(ConeMarkerOverlay owner)
    {
    super(owner);
    this.owner = owner;
    }

  @Override
  void update()
    {
    this.setup(this.computeCorners(1, ConeMarkerOverlay.getModel(owner).getSliceNames(),
            ConeMarkerOverlay.getModel(owner).getNames(), ConeMarkerOverlay.getModel(owner).getTraceCount(),
            ConeMarkerOverlay.getModel(owner).getLocationX(), ConeMarkerOverlay.getModel(owner).getLineWidth()));
    }

  @Override
  boolean contains(Point3D source)
    {
    // Math.round rounds to nearest, so Y = 4.6 gives index 5.
    int index = (int) Math.round(ConeMarkerOverlay.getPrimaryGeometry(owner).select(source).getY());

    // The index must lie in the half-open range from getMinY up to but excluding getHost; for
    // example with bounds 0 and 10, index 10 fails.
    if (index >= ConeMarkerOverlay.getMinY(owner) &&
            index < ConeMarkerOverlay.getModel(owner).getHost())
      {
      ConeMarkerOverlay.getModel(owner).getSampleSet(index);
      return true;
      }

    return false;
    }
  }
