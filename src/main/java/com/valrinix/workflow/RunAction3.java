/*
 * Action listener that passes its owning panel to the static ProcessEditorPanel.accessSelection.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAction3 implements ActionListener {
   RunAction3(ProcessEditorPanel panel) {
      owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      com.valrinix.workflow.ProcessEditorPanel.accessSelection(owner);
   }

   final ProcessEditorPanel owner;
}
