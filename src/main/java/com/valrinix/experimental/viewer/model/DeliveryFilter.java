/*
 * Model binding that lets an AbstractViewModel3 through only once it is ready and in the Delivery
 * state, and yields null otherwise. Through listenersOf it gives the base ModelFactory the model's
 * stateValue as the one field tied to this check.
 */
package com.valrinix.experimental.viewer.model;

import java.util.Arrays;
import java.util.List;

class DeliveryFilter extends ModelFactory {
  final SeismicViewerModel owner;

  DeliveryFilter(final SeismicViewerModel owner) {
    this.owner = owner;
  }

  public AbstractViewModel3 filterDelivered(final AbstractViewModel3 model) {
    if (!model.isReady()) {
      return null;
    }
    if (model.getContext() != DeliveryState.Delivery) {
      return null;
    }
    return model;
  }

  /**
   * Arrays.asList returns a fixed-size list, so callers cannot add or remove fields from it.
   */
  protected java.util.List getFields(final AbstractViewModel3 model) {
    return Arrays.asList(model.stateValue);
  }

  @Override
  protected List listenersOf(final Object object) {
    return getFields((AbstractViewModel3) object);
  }

  @Override
  public Object bind(final Object object) {
    return filterDelivered((AbstractViewModel3) object);
  }
}
