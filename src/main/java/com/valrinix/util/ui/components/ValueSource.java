package com.valrinix.util.ui.components;

import com.valrinix.util.ValidationException2;

import java.awt.Component;

/** Supplies the components of a binding and the value built from them. */
public interface ValueSource {
  /** Components associated with the current binding. */
  Component[] getComponents();

  /** Creates the value according to the state of the components
   * within the current binding.
   * @throws ValidationException2 when the contents do not make sense.
   */
  Object createValue() throws ValidationException2;
}
