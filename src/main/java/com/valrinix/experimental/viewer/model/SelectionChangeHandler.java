/*
 * Holds a selected SeismicUnit mirrored into the viewer's displayMode. The constructor seeds the
 * selection from displayMode, then attaches one listener to displayMode and horizonProducts. Every
 * write, setValueNotify included, passes through setSelection, which stores the unit and pushes
 * its unitOf value back to displayMode.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeListener;

class SelectionChangeHandler
extends ObservableValue {
  private final ChangeListener changeListener;
  final SeismicViewerModel viewer;

  SelectionChangeHandler(SeismicViewerModel seismicviewermodel) {
    viewer = seismicviewermodel;
    changeListener = new RefreshListener5(this);
    // Seeding before the listeners are attached keeps the displayMode write inside setSelection
    // from calling back into them during construction.
    refreshFromModel();
    viewer.displayMode.addChangeListener(changeListener);
    viewer.horizonProducts.addChangeListener(changeListener);
  }

  public void setSelection(SeismicUnit seismictype) {
    super.setValueNotify(seismictype);
    viewer.displayMode.setValueNotify(SeismicViewerModel.unitOf((CurveProvider) seismictype));
  }

  private void refreshFromModel() {
    setSelection((SeismicUnit) SeismicViewerModel.unitOf((CurveProvider) viewer.displayMode.getValue()));
  }

  @Override
  public void setValueNotify(Object obj) {
    setSelection((SeismicUnit) obj);
  }

  static void refresh(SelectionChangeHandler handler) {
    handler.refreshFromModel();
  }
}
