/*
 * A listener that takes the changed value as a selection model and detaches the slice views held
 * in that selection's listeners list.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.util.NullValueListener;

import java.util.List;

class ModelUpdateHandler extends NullValueListener {
  final SeismicViewerModel model;

  ModelUpdateHandler(final SeismicViewerModel owner) {
    model = owner;
  }

  public void detachViews(final SeismicSelectionModel selection) {
    boolean barrierActive;

    barrierActive = NamedModelItem.loopBreak;
    for (SliceView seismicListener : (List<SliceView>) selection.listeners.getValue()) {
      seismicListener.detach();
      if (barrierActive) {
        break;
      }
    }
  }

  @Override
  public void onChanged(Object elem) {
    // The value is cast to SeismicSelectionModel, so any other type throws ClassCastException, and
    // a null value fails when its listeners are read.
    detachViews((SeismicSelectionModel) elem);
  }
}
