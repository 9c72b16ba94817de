/*
 * On each change event, reads the bound shape's current value, casts it to Shape and selects it; a
 * value that is not a Shape fails the cast.
 */
package com.valrinix.util;

import java.awt.Shape;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ShapeChangeListener implements ChangeListener {
  ShapeChangeListener(BoundShape boundshape) {
    this.shape = boundshape;
  }
  @Override
  public void stateChanged(ChangeEvent e) {
    shape.setSelectedShape((Shape) shape.value.getValue());
  }

  final BoundShape shape;
}
