package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the panel's current tracks again (refreshViewer) when told of a change. */
class RedrawListener implements ChangeListener {
  final VolumeViewerPanel owner;

  RedrawListener(VolumeViewerPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent evt) {
    // The event's content is ignored: every change leads to one refreshViewer call.
    owner.refreshViewer();
  }
}
