/*
 * Keyboard control for a ToolbarEditPanel edit: Enter commits the field's text if the panel
 * accepts it, and Escape cancels.
 */
package com.valrinix.util.ui.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class EditorKeyListener extends KeyAdapter {
   final ToolbarEditPanel editor;

   EditorKeyListener(ToolbarEditPanel editor) {
      super();
      this.editor = editor;
   }

   @Override
   public void keyTyped(KeyEvent event) {
      // Character 10 is the newline that Enter produces; invalid text leaves the field in edit
      // mode.
      if(event.getKeyChar() == 10) {
         String text = ((JTextField)event.getComponent()).getText();
         if(this.editor.isValidText(text)) {
            ToolbarEditPanel.getTextField(this.editor).setText(text);
            ToolbarEditPanel.commitEdit(this.editor);
         }
      }

   }

   @Override
   public void keyPressed(KeyEvent event) {
      // Character 27 is Escape, checked on key press rather than key typed.
      if(event.getKeyChar() == 27) {
         ToolbarEditPanel.cancelEdit(this.editor);
      }

   }
}
