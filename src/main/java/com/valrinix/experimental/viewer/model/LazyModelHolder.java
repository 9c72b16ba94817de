/*
 * An ActionBase whose compute step builds a new SeismicWellModel from the owning viewer model and
 * that model's kindHolder.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class LazyModelHolder extends ActionBase {
  final SeismicViewerModel model;

  LazyModelHolder(final SeismicViewerModel owner) {
    this.model = owner;
  }

  protected SeismicWellModel createModel() {
    return new SeismicWellModel(this.model, this.model.kindHolder);
  }

  /**
   * compute only delegates to createModel, so a subclass can override createModel to change what
   * gets built.
   */
  @Override
  protected Object compute() {
    return createModel();
  }
}/* class LazyModelHolder */
