package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Series;

import fj.F;

import java.util.HashMap;
import java.util.Map;

/** The value range of a {@link VolumeModel}'s sample axis keyed by its unit, as the models' range maps are. */
class SampleToMap implements F {
  final VolumeModel owner;

  SampleToMap(VolumeModel owner) {
    this.owner = owner;
  }

  public Map toRangeMap(Series series) {
    Map map = new HashMap();
    // A fresh one-entry map on each call, the storage keyed by the series' coordinate system; a
    // null series throws.
    map.put(series.getCoordinateSystem(), series.getStorage());
    return map;
  }

  @Override
  public Object f(Object o) {
    return toRangeMap((Series) o);
  }
}
