package com.valrinix.experimental;

import fj.F;

import javax.swing.JComponent;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * Functional Java function that creates a status button component for an ObservableValue.
 */
final class ComponentFactory2 implements F {

  public JComponent createComponent(ObservableValue value) {
    return ComponentFactory.createStatusButton((ValueWrapper) value);
  }

  @Override
  public Object f(Object value) {
    return this.createComponent((ObservableValue) value);
  }
}
