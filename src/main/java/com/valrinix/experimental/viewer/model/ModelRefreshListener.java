/*
 * Marks the model's stateThunk dirty on every change event, whatever the event carries.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelRefreshListener implements ChangeListener
{

  final SeismicViewerModel model;

  ModelRefreshListener(SeismicViewerModel _x)
  {
    model = _x;
  }

  @Override
  public void stateChanged(ChangeEvent _e)
  {
    model.stateThunk.notifyDirty();
  }

}
