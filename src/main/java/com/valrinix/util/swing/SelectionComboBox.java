/*
 * Combo box tied to a UniqueComboGroup owner and set up through ComboBinder configure and install
 * calls during construction.
 */
package com.valrinix.util.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class SelectionComboBox extends JComboBox {

   private final ComboBoxModel model;
   final UniqueComboGroup owner;

   public SelectionComboBox(UniqueComboGroup combogroup, ComboBoxModel model) {
      super(model);
      // Both fields are assigned before the ComboBinder calls, so those calls can read them.
      this.owner = combogroup;
      this.model = model;
      ComboBinder.configure(this);
      ComboBinder.install(this);
   }

   @Override
   public void setSelectedItem(Object object) {
      super.setSelectedItem(object);
      if (getSelectedItem() != object)
         return;
   }
}
