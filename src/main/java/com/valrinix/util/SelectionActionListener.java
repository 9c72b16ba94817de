/*
 * Action listener that copies the radio button's selected state into its owner's value through
 * setValueNotify each time it fires.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {
   final PropertyRadioButton checkBox;

   SelectionActionListener( final PropertyRadioButton checkBox ) {this.checkBox = checkBox;}

   @Override
   public void actionPerformed( ActionEvent e ) {
      checkBox.owner.setValueNotify( checkBox.isSelected() );
   }
}
