/*
 * A non-focusable form checkbox bound to an ObservableValue. It takes the value's name as its
 * component name and puts its sync listener first among the value's listeners.
 */
package com.valrinix.util;

import com.valrinix.util.swing.FormComponent;

import javax.swing.event.ChangeListener;

final class BoundCheckBox2 extends FormComponent {
    final ChangeListener listener = new SelectionSyncListener2(this);
    final ObservableValue value;

    BoundCheckBox2(String title, boolean selected, ObservableValue value) {
      super(title, selected);
      this.value = value;
      setFocusable(false);
      setName(value.name);
      value.addListenerFirst(listener);
    }
  }
