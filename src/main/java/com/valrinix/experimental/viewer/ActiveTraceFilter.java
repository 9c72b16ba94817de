/*
 * Binds to a SliceImageView's visibility: listenersOf hands back a one-element list holding the
 * model's visible field, and bind returns the model itself when isVisible() is true, otherwise
 * null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ListenerBinder;

import java.util.Collections;
import java.util.List;

class ActiveTraceFilter extends ListenerBinder {
  final ViewerDialog owner;

  ActiveTraceFilter(ViewerDialog owner) {
    this.owner = owner;
  }

  /**
   * Callers receive null, not the model, for a hidden view, so they must handle a null result.
   */
  public SliceImageView selectIfActive(SliceImageView model) {
    return model.isVisible() ? model : null;
  }

  protected List toSingletonList(SliceImageView model) {
    return Collections.singletonList(model.visible);
  }

  @Override
  protected List listenersOf(Object model) {
    return toSingletonList((SliceImageView) model);
  }

  @Override
  public Object bind(Object model) {
    return selectIfActive((SliceImageView) model);
  }
}
