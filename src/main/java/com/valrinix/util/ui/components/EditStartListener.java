/*
 * Switches a toolbar text field into edit mode on a double-click. The edit starts only when the
 * panel's expanded flag is true and the field is not already editable. The current text is saved
 * as the panel's default text, and the field then gets focus, a visible caret, a full selection
 * and black-on-white colors.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditStartListener extends MouseAdapter {
   final ToolbarEditPanel editor;

   EditStartListener(ToolbarEditPanel editor) {
      super();
      this.editor = editor;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if(event.getClickCount() == 2 && ((Boolean)((ToolbarEditPanel)this.editor).expanded.getValue()).booleanValue() && !ToolbarEditPanel.getTextField(this.editor).isEditable()) {
         ToolbarEditPanel.setDefaultText(this.editor, ToolbarEditPanel.getTextField(this.editor).getText());
         ToolbarEditPanel.getTextField(this.editor).setText(ToolbarEditPanel.getDefaultText(this.editor));
         ToolbarEditPanel.getTextField(this.editor).setEditable(true);
         ToolbarEditPanel.getTextField(this.editor).requestFocus();
         ToolbarEditPanel.getTextField(this.editor).getCaret().setVisible(true);
         // The caret goes to the end first, then the selection spans 0 to the text length, so
         // typing replaces the whole text.
         ToolbarEditPanel.getTextField(this.editor).setCaretPosition(ToolbarEditPanel.getDefaultText(this.editor).length());
         ToolbarEditPanel.getTextField(this.editor).setSelectionStart(0);
         ToolbarEditPanel.getTextField(this.editor).setSelectionEnd(ToolbarEditPanel.getDefaultText(this.editor).length());
         ToolbarEditPanel.getTextField(this.editor).setBackground(Color.WHITE);
         ToolbarEditPanel.getTextField(this.editor).setForeground(Color.BLACK);
         // Marks the double-click as handled for any later listener that checks isConsumed.
         event.consume();
      }

   }
}
