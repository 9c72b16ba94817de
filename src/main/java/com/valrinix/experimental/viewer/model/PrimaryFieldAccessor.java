/*
 * Chained binding that follows a source of AbstractCurveModel values to each model's primary
 * field.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;

class PrimaryFieldAccessor extends ChainedBinding {
  final BaseViewerModel owner;

  PrimaryFieldAccessor(final BaseViewerModel owner, final ValueSource source) {
    super(source);
    this.owner = owner;
  }

  @Override
  protected ObservableValue createChild(final Object object) {
    return getPrimaryField((AbstractCurveModel) object);
  }

  protected ObservableValue getPrimaryField(final AbstractCurveModel model) {
    return model.itemStore.primaryField;
  }
}
