/*
 * Action whose compute step builds a new ProductViewSource on every call from the owner and the
 * owner's current product source and product settings.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class ModelSupplier extends ActionBase {
  final SeismicViewerModel owner;

  ModelSupplier(final SeismicViewerModel owner) {
    this.owner = owner;
  }

  protected ProductViewSource createModel() {
    return new ProductViewSource(this.owner, SeismicViewerModel.productSourceOf(this.owner),
        SeismicViewerModel.productSettingsOf(this.owner));
  }

  @Override
  protected Object compute() {
    return createModel();
  }
}
