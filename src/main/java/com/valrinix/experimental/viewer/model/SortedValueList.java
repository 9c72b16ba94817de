/*
 * Builds a sorted list of the product state values of the models cached in the map, with
 * duplicates dropped. It subscribes to those models' product state views so the list recomputes
 * when they change.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class SortedValueList extends ObservableList {
  final ViewerModelCache map;

  SortedValueList(ViewerModelCache map, Observable2[] depends) {
    super(depends);
    this.map = map;
  }

  @Override
  protected List computeElements() {
    boolean b = ViewerModel.debugFlag;
    Set results = new TreeSet();
    // Holding the cache's lock while iterating keeps threads that synchronize on it from changing
    // it mid-loop.
    synchronized (ViewerModelCache.cacheOf(map)) {

      for (Map.Entry entry : (Set<Map.Entry>) ViewerModelCache.cacheOf(map).entrySet()) {
        changeSupport.combine(((ViewerModel) entry.getValue()).productStateView);
        results.add(((ViewerModel) entry.getValue()).productStateView.getValue());
        if (b) break;
      }
    }
    return new ArrayList(results);
  }
}
