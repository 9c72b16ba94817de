/*
 * Wraps a BaseViewerAction as a named action. Performing it makes that action the current
 * selection of the SeismicViewerModel given at construction.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

class ActionCommand
extends NamedAction {
  final BaseViewerAction command;

  ActionCommand(BaseViewerAction baseviewermodelaction, String s, SeismicViewerModel seismicviewermodel) {
    super(baseviewermodelaction, s);
    command = baseviewermodelaction;
    viewer = seismicviewermodel;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    // The action is selected rather than run here; what selecting it does is left to the viewer
    // model.
    viewer.setSelection(command);
  }

  final SeismicViewerModel viewer;
}
