package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates the tooltip for the current combo to match the state object
 * 
 */
final class TooltipUpdater
  implements ChangeListener {

  final ObservableValue state;
  final JComboBox combo;

  TooltipUpdater(JComboBox combo, ObservableValue state) {
    this.combo = combo;
    this.state = state;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    combo.setToolTipText(state.isEmpty() ? "" : state.getValue().toString());
  }
}
