package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Series;

import fj.F;

import java.util.HashMap;
import java.util.Map;

/** The sample axis of a {@link VolumeModel} keyed by its unit, the map its source property holds. */
class SampleKeyMapper implements F {
  final VolumeModel owner;

  SampleKeyMapper(VolumeModel owner) {
    this.owner = owner;
  }

  public Map toSampleMap(Series series) {
    Map map = new HashMap();
    // A fresh one-entry map on each call, holding the series under its own coordinate system; a
    // null series throws.
    map.put(series.getCoordinateSystem(), series);
    return map;
  }

  @Override
  public Object f(Object o) {
    return toSampleMap((Series) o);
  }
}
