/*
 * A view that exposes an AWT Component and a no-argument update method.
 */
package com.valrinix.util;

import java.awt.Component;

public interface ViewComponent {
  Component getComponent();

  void update();
}
