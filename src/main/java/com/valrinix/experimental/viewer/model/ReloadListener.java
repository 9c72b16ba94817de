package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Refreshes a range model's primary axis when the dataset of its view changes. */
class ReloadListener implements ChangeListener {
  final AbstractRangeModel owner;

  ReloadListener(AbstractRangeModel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    AbstractRangeModel.refresh(owner);
  }
}
