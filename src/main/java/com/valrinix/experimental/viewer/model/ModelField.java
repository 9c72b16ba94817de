/*
 * Observable value that is bound, as soon as it is constructed, to its owner's binding source
 * under the given title.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

class ModelField extends ObservableValue {
  final SeismicViewerModel owner;

  ModelField(final SeismicViewerModel owner, final String title) {
    super(title);
    this.owner = owner;
    super.bindTo(SeismicViewerModel.getBindingSource(owner));
  }
}
