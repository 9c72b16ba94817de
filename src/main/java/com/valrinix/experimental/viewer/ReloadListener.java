/*
 * Reloads the volume viewer panel's data by calling loadData on each change event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ReloadListener
  implements ChangeListener {

  final VolumeViewerPanel owner;

  ReloadListener(VolumeViewerPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent evt) {
    owner.loadData();
  }
}
