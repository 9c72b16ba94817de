/*
 * A chained binding over a source value. For each element, the child it builds is that curve
 * model's identifier property.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class RegionRowModelCache extends ChainedBinding {
  final BaseViewerModel owner;

  RegionRowModelCache(BaseViewerModel owner, final ValueWrapper source) {
    super(source);
    this.owner = owner;
  }

  protected ObservableValue identifierOf(AbstractCurveModel region) {
    return region.identifierProperty;
  }

  @Override
  protected ObservableValue createChild(final Object aCase) {
    // Elements must be AbstractCurveModel instances, because the cast throws ClassCastException
    // for anything else.
    return identifierOf((AbstractCurveModel) aCase);
  }
}
