package com.valrinix.util.ui.components;

import java.awt.Dimension;

/**
 * Component with an active state and a popup size.
 */
public interface Selectable {

  void setActive(boolean state);

  Dimension fireStateChanged();
}
