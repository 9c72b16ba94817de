/*
 * Orders LayerBody objects by the value of their deeper horizon at a fixed coordinate, converted
 * to a fixed unit. It uses Double.compare, so a NaN depth sorts after every number.
 */
package com.valrinix.earth.geomodel;

import com.valrinix.earth.location.core.Coordinate;

import java.util.Comparator;

import org.jscience.physics.units.Unit;

final class BodyDepthComparator
    implements Comparator {
  final Coordinate location;
  final Unit unit;

  BodyDepthComparator(Coordinate location, Unit unit) {
    this.location = location;
    this.unit = unit;
  }

  public int compareDepths(LayerBody b1, LayerBody b2) {
    // Both bodies are measured at the same location and in the same unit. A body with no deeper
    // horizon passes null to depthOf, which dereferences it.
    return Double.compare(LayerBody.depthOf(location, b1.getDeeperHorizon(), unit),
                          LayerBody.depthOf(location, b2.getDeeperHorizon(), unit));
  }

  public int compare(Object o1, Object o2) {
    return compareDepths((LayerBody) o1, (LayerBody) o2);
  }
}
