package com.valrinix.experimental.viewer;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DetailsChangeListener implements ChangeListener {

  final DetailsPanel2 panel;

  DetailsChangeListener(final DetailsPanel2 thisRef) {
    panel = thisRef;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    panel.detailsField.refresh(panel.createDetail(
        (List) DetailsPanel2.getProject(panel).refreshListener.detailsListener.getValue()));
  }
}
