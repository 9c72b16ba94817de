/*
 * Ends an edit in ToolbarEditPanel when its text field permanently loses focus: valid text is
 * committed and invalid text cancels the edit.
 */
package com.valrinix.util.ui.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class EditorFocusListener extends FocusAdapter {
   final ToolbarEditPanel editor;

   EditorFocusListener(ToolbarEditPanel editor) {
      super();
      this.editor = editor;
   }

   @Override
   public void focusLost(FocusEvent event) {
      // Temporary focus losses, such as switching to another window, are ignored, so the edit
      // stays open.
      if(!event.isTemporary()) {
         String text = ((JTextField)event.getComponent()).getText();
         if(this.editor.isValidText(text)) {
            ToolbarEditPanel.getTextField(this.editor).setText(text);
            ToolbarEditPanel.commitEdit(this.editor);
            // With DataTableEntry.shortCircuit set, the commit is followed by a cancel as well.
            if(!DataTableEntry.shortCircuit) {
               return;
            }
         }

         ToolbarEditPanel.cancelEdit(this.editor);
      }

   }
}
