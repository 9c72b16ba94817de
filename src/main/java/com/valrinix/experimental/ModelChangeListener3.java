/*
 * On each change event, applies the panel's selected sample style, if one is selected, and then
 * refreshes the panel's handlers.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.Style;

class ModelChangeListener3 implements ChangeListener {
  final SampleSelectorPanel owner;

  ModelChangeListener3(SampleSelectorPanel panel) {
    this.owner = panel;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    Style selectedStyle = (Style) SampleSelectorPanel.getSelectedSampleProperty(this.owner).getValue();
    // A null selection skips both the apply and the refresh.
    if (selectedStyle != null) {
      this.owner.applySample(selectedStyle);
      this.owner.handlers.refresh();
    }
  }
}
