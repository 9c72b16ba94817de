/*
 * On any action, writes the inverse of the owner's current isSelected state to its property with
 * notification; for example, selected true writes false.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener {

  final PropertyRadioButton2 owner;

  CheckBoxActionListener(PropertyRadioButton2 _owner) {
    owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.property.setValueNotify(Boolean.valueOf(!owner.isSelected()));
  }
}
