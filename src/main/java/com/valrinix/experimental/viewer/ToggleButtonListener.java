/*
 * Links one toggle button of a ParameterFormPanel to the panel's model. On each action it writes
 * this button's selectedValue and its two ObservableValues into the model when the model is
 * enabled and the button selected, and writes 0 and two nulls otherwise. The constructor also
 * registers a SelectionSync built from this listener on the model's flag and selectedIndex values.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableValue;

class ToggleButtonListener implements ActionListener {
   private final ChangeListener changeListener;
   final JToggleButton toggleButton;
   final int selectedValue;
   final ObservableValue firstSelectionValue;
   final ObservableValue secondSelectionValue;
   final ParameterFormPanel owner;

   ToggleButtonListener(ParameterFormPanel owner, JToggleButton toggleButton, int selectedValue, ObservableValue firstSelectionValue, ObservableValue secondSelectionValue) {
      this.owner = owner;
      this.toggleButton = toggleButton;
      this.selectedValue = selectedValue;
      this.firstSelectionValue = firstSelectionValue;
      this.secondSelectionValue = secondSelectionValue;
      changeListener = new SelectionSync(this);
      ParameterFormPanel.modelOf(owner).flag.addListener(changeListener);
      ParameterFormPanel.modelOf(owner).selectedIndex.addListener(changeListener);
   }

   /** Stores this button's values in the model when it is selected, and clears them otherwise. */
   @Override
   public void actionPerformed(ActionEvent event) {
      // A disabled model counts as deselected even when the button shows as pressed.
      boolean selected = ParameterFormPanel.modelOf(owner).isEnabled() && toggleButton.isSelected();
      // Zero stands for no selection, so a selectedValue of 0 would make selecting and clearing
      // write the same index.
      ParameterFormPanel.modelOf(owner).selectedIndex.setValueNotify(selected ? selectedValue : 0);
      ParameterFormPanel.modelOf(owner).firstValueHolder.setValueNotify(selected ? (Object) firstSelectionValue : null);
      ParameterFormPanel.modelOf(owner).secondValueHolder.setValueNotify(selected ? (Object) secondSelectionValue : null);
   }
}
