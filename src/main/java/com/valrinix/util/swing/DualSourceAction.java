package com.valrinix.util.swing;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Demo action of the form grid: rebuilds the grid with the column and row
 * spacing typed in the two fields (an empty field counts as 0).
 */
final class DualSourceAction extends ToolAction {
   final FormGridPanel grid;
   final NumericTextField columnField;
   final NumericTextField rowField;

   DualSourceAction(String name, String tip, int mnemonic, ImageIcon icon, FormGridPanel grid,
         NumericTextField columnField, NumericTextField rowField) {
      super(name, tip, mnemonic, icon);
      this.grid = grid;
      this.columnField = columnField;
      this.rowField = rowField;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      grid.rebuild(valueOf(columnField), valueOf(rowField));
   }

   private static int valueOf(NumericTextField field) {
      // The cast requires a Number value. An empty field gives null, which becomes 0, and intValue
      // truncates, so 2.7 becomes 2.
      Number n = (Number) field.getValue();
      return n == null ? 0 : n.intValue();
   }
}
