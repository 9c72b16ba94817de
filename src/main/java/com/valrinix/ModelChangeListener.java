/*
 * On each change, reads the viewer panel's selected model and refreshes the detail panel only when
 * it is a WellDataViewModel; other selections, null included, are ignored.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
  final ViewerPanel owner;

  ModelChangeListener(ViewerPanel viewerpanel) {
    owner = viewerpanel;
  }

  @Override
  public void stateChanged(ChangeEvent changeevent) {
    final BaseViewerModel model = (BaseViewerModel) owner.model.selection.getValue();
    if (model instanceof WellDataViewModel) {
      owner.updateDetailPanel((WellDataViewModel) model);
    }
  }
}
