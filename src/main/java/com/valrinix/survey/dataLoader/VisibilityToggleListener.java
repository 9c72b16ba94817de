/*
 * On any action, shows the panel's hidden field only when the loader model's projectName value
 * equals the name of the hidden-field preset, and hides it otherwise, a null value included.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.LoaderPreset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener implements ActionListener {
   final DataLoadPanel panel;

   VisibilityToggleListener(final DataLoadPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Assumes projectName holds a String; any other type throws ClassCastException.
      String selected = (String)DataLoadPanel.getLoaderModel(this.panel).projectName.getValue();
      DataLoadPanel.getHiddenFieldOf(this.panel).setVisible(selected != null && selected.equals(LoaderPreset.hiddenFieldPreset.name));
   }
}
