/*
 * List listener that ignores which items were added or removed and refreshes the owning
 * ProductPlotLayer on every list change.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

import java.util.List;

class ListChangeAdapter extends NullValueListener {
  final ProductPlotLayer owner;

  ListChangeAdapter(ProductPlotLayer productPlotLayer) {
    this.owner = productPlotLayer;
  }

  @Override
  public void updateLists(List added, List removed) {
    ProductPlotLayer.refresh(owner);
  }
}
