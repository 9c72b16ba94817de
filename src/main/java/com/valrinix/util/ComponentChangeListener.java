/*
 * On every change, the model's current value is passed through the binding's function, and the
 * resulting Component becomes the binding's content.
 */
package com.valrinix.util;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ComponentChangeListener implements ChangeListener
{
  ComponentChangeListener(ComponentBinding binding) {
    this.binding = binding;
  }
  
  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    binding.setContent((Component)binding.function.f(binding.model.getValue()));
  }
  
  final ComponentBinding binding;
}
