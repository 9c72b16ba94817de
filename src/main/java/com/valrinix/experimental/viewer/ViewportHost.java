/*
 * Extents and location access for a view, implemented by ScrollGridView.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;

public interface ViewportHost {
  int getX();

  int getY();

  void setLocation(int x, int y);

  Point getPoint();
}
