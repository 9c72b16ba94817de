/*
 * Listens for changes to the model's edit setting: turning it on resets the model's session, and
 * turning it off closes the session.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Resets or closes the model's session when its edit setting changes.
 */
class EditSettingListener implements ChangeListener {
  final WellViewModel model;

  EditSettingListener(WellViewModel owner) {
    model = owner;
  }

  @Override
  public void stateChanged(final ChangeEvent event) {
    boolean editable;
    // The cast assumes the setting holds a non-null Boolean, because a null value would throw on
    // unboxing.
    editable = (Boolean) this.model.editSetting.getValueProperty().getValue();
    if (editable) {
      model.resetSession();
      if (!BaseViewerModel.legacyMode) {
        return;
      }
    }
    model.closeSession();
  }
}
