/*
 * On each change event, sets the menu item's selection from its property. The property must hold a
 * non-null Boolean, because unboxing a null would throw.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxSyncListener3 implements ChangeListener {
    final PropertyCheckBoxMenuItem checkBox;

    CheckBoxSyncListener3(PropertyCheckBoxMenuItem checkBox) {
      this.checkBox = checkBox;
    }

    public void stateChanged(ChangeEvent e) {
      checkBox.setSelected((Boolean) checkBox.property.getValue());
    }
  }
