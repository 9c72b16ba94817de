/*
 * Observable list whose elements are the indexes of the owner's active flags that are set.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;

class SelectedIndexList extends ObservableList {
  final AbstractViewModel3 owner;

  SelectedIndexList(final AbstractViewModel3 owner, final Observable2[] fields) {
    super(fields);
    this.owner = owner;
  }

  @Override
  protected java.util.List computeElements() {
    final ArrayList values = new ArrayList();
    // For flags {true, false, true} the list is [0, 2]; an empty flags array gives an empty list.
    // The flags are fetched again on each check.
    for (int i = 0; i < AbstractViewModel3.getActiveFlagsOf(this.owner).length; ++i) {
      if (AbstractViewModel3.getActiveFlagsOf(this.owner)[i]) {
        values.add(Integer.valueOf(i));
      }
    }
    return values;
  }
}
