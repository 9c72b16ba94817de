package com.valrinix.earth.curve.ui;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One row of a CombinedSlice: the name, lower and upper limit fields of a class scale entry. An edit is written
 * back to the entry of the slice's model; a limit that does not read as a number leaves the entry as it is.
 */
class PointSet implements DocumentListener {

   final CombinedSlice owner;
   final int index;
   final boolean selected;
   private final JTextField nameField;
   private final JTextField lowerField;
   private final JTextField upperField;

   PointSet(CombinedSlice owner, String name, double min, double max, boolean selected, int index) {
      this.owner = owner;
      this.index = index;
      this.selected = selected;
      nameField = new JTextField(name);
      lowerField = new JTextField(String.valueOf(min));
      upperField = new JTextField(String.valueOf(max));
      nameField.getDocument().addDocumentListener(this);
      lowerField.getDocument().addDocumentListener(this);
      upperField.getDocument().addDocumentListener(this);
   }

   private void update() {
      try {
         double min = Double.parseDouble(lowerField.getText().trim());
         double max = Double.parseDouble(upperField.getText().trim());
         owner.getModel().setEntry(index, nameField.getText(), min, max, selected);
      } catch (NumberFormatException e) {
         // keep the entry until both limits read as numbers
      }
   }

   public void insertUpdate(DocumentEvent e) {
      update();
   }

   public void removeUpdate(DocumentEvent e) {
      update();
   }

   public void changedUpdate(DocumentEvent e) {
      update();
   }

   static JComponent nameComponentOf(PointSet row) {
      return row.nameField;
   }

   static JComponent lowerComponentOf(PointSet row) {
      return row.lowerField;
   }

   static JComponent upperComponentOf(PointSet row) {
      return row.upperField;
   }
}
