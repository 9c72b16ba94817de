/*
 * A change listener that fetches the navigator from the source on every event rather than keeping
 * one, so the panel always uses the navigator current at that moment.
 */
package com.valrinix.experimental.viewer;


import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the owner's range from the source's navigator.
 * 
 */
class ValueListener
  implements ChangeListener {

  final ItemNavigator source;
  final OffsetSettingsPanel owner;

  ValueListener(OffsetSettingsPanel owner, ItemNavigator source) {
    this.owner = owner;
    this.source = source;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    OffsetSettingsPanel.refreshRange(owner, source.getNavigator());
  }
}
