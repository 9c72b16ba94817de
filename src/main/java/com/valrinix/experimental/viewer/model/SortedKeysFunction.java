/*
 * Returns a new list of the map's keys in natural order and leaves the map untouched. Keys that
 * are not mutually Comparable make Collections.sort throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SortedKeysFunction implements F {

  final com.valrinix.experimental.viewer.model.TrackedItem owner;

  SortedKeysFunction(TrackedItem trackeditem) {
    owner = trackeditem;
  }

  public List sortedKeys(Map _elementMap) {
    List elementKeys = new ArrayList(_elementMap.keySet());
    Collections.sort(elementKeys);
    return elementKeys;
  }

  @Override
  public Object f(Object _elementMap) {
    return sortedKeys((Map) _elementMap);
  }
}
