/*
 * Two-argument function that pairs each SeismicLine with its distance from a point and returns
 * those pairs sorted.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;

import fj.F2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class DistanceSorter implements F2 {
  final ViewerItem2 owner;

  DistanceSorter(final ViewerItem2 owner) {
    this.owner = owner;
  }

  public List sortByDistance(
      final Point2D offset, final List lines) {
    final java.util.List valueList = new ArrayList();
    for (final Iterator iterator = lines.iterator(); iterator.hasNext();) {
      final SeismicLine line = (SeismicLine) iterator.next();
      final double distance = line.getGeometry2().distanceTo(offset);
      // The distance is narrowed from double to float before it is stored in the pair, so nearly
      // equal distances can become equal keys.
      final Object value = ViewerItem2.createPair(
          (float) distance, line);
      valueList.add(value);
    }
    // The comparator sorts a new ArrayList, leaving the input list untouched; an empty input gives
    // an empty list, and a non-SeismicLine element raises ClassCastException.
    Collections.sort(valueList, new ValueComparator(
        this));
    return valueList;
  }

  @Override
  public Object f(final Object first, final Object second) {
    return sortByDistance((Point2D) first, (List) second);
  }
}
