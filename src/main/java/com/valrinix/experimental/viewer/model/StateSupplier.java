/*
 * Action whose compute step builds a new ViewerSettings from the owner's current layer model value
 * on every call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class StateSupplier extends ActionBase {
  final SeismicViewerModel owner;

  StateSupplier(final SeismicViewerModel owner) {
    this.owner = owner;
  }

  protected ViewerSettings createState() {
    return new ViewerSettings((ViewerLayerModel) this.owner.layerModel.getValue());
  }

  @Override
  protected Object compute() {
    return createState();
  }
}
