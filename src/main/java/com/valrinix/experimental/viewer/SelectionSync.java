package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps an anchor toggle selected while its image is shown and the image's anchor index is the toggle's (as ParameterFormPanel first sets it). */
class SelectionSync implements ChangeListener {
   final ToggleButtonListener owner;

   SelectionSync(ToggleButtonListener owner) {
      this.owner = owner;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      SliceImageView model = ParameterFormPanel.modelOf(owner.owner);
      owner.toggleButton.setSelected(model.isVisible() && ((Integer) model.index.getValue()).intValue() == owner.selectedValue);
   }
}
