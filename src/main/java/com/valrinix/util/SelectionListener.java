/*
 * On each item event, passes the check box's current selection, boxed as a Boolean, to its effect.
 */
package com.valrinix.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener {
    final BindableCheckBox owner;

    SelectionListener(BindableCheckBox self) {
      owner = self;
    }

    public void itemStateChanged(final ItemEvent e) {
      Object value = owner.isSelected();
      owner.effect.e(value);
    }
  }
