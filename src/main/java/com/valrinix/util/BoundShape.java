/*
 * A non-focusable shape palette bound to an ObservableValue. It starts with the value's current
 * Shape selected, takes the value's name and registers a change listener on the value.
 */
package com.valrinix.util;

import java.awt.Shape;

import javax.swing.event.ChangeListener;

import com.valrinix.util.ui.components.ShapePalette;

final class BoundShape extends ShapePalette {
    BoundShape(ObservableValue value) {
      this.value = value;
      setFocusable(false);
      setName(value.name);
      setSelectedShape((Shape) value.getValue());
      // listener3 is already set here even though it is declared below, because field initializers
      // run before the constructor body.
      value.addListenerFirst(listener3);
    }

    final ChangeListener listener3 = new ShapeChangeListener(this);
    final ObservableValue value;
  }
