/*
 * Maps a SeismicSource to a pair holding the geometry name and the offset of the feature that the
 * view model's grid locates at the source's display point, and exposes this through f so it can
 * serve as an F.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Feature;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.VolumeViewModel;

import fj.F;
import fj.P;
import fj.P2;

import java.awt.geom.Point2D;

final class PickPointFunction implements F {






  private final GeoModel2 grid;

  PickPointFunction(VolumeViewModel model)
  {


    this.model = model;

    // The cast requires the view model's geo model to be a GeoModel2.
    this.grid = (GeoModel2) model.getGeoModel();
  }

  /**
   * Returns the location and offset of the feature found at the source's display point, or null.
   */
  public P2 pickPoint(SeismicSource source)
  {
    Point2D.Double display = ProductPanel.accessPointOf(source);

    // Null comes back both when the source has no display point and when no feature is located
    // there.
    if (display == null) return null;

    Feature feature = grid.locateAt(display.x, display.y, 100);

    return feature == null ? null :

      P.p(feature.getGeometry().getName(), Float.valueOf(feature.getOffset()));
  }

  @Override
  public Object f(Object a)
  {
    return pickPoint((SeismicSource) a);
  }

  final VolumeViewModel model;

}
