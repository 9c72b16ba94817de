/*
 * Caches, for one point, its rounded pixel, a 10 by 10 hit box centred on that pixel, and a circle
 * shape for drawing.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class PointHandle2 {
  private Point2D point;
  private Rectangle2D bounds;
  private Point pixel;
  private com.valrinix.viz.captaincook.commonui.CircleShape handle;

  PointHandle2(final Point2D p) {
    setPoint(p);
  }

  /**
   * Rounds to the nearest pixel before deriving the box. For example, (4.6, 2.4) becomes pixel
   * (5,2), giving a box from (0,-3) to (10,7).
   */
  void setPoint(final Point2D p) {
    point = p;
    final int x = (int) Math.round(p.getX());
    final int y = (int) Math.round(p.getY());
    pixel = new Point(x, y);
    bounds = new Rectangle2D.Double(pixel.getX() - 5, pixel.getY() - 5, 10, 10);
    handle = new com.valrinix.viz.captaincook.commonui.CircleShape(pixel, 3.0);
  }

  /**
   * These accessors expose the cached values to other classes in the package.
   */
  static com.valrinix.viz.captaincook.commonui.CircleShape getHandle(final PointHandle2 d) {
    return d.handle;
  }

  static Point2D getPoint(final PointHandle2 d) {
    return d.point;
  }

  static Rectangle2D getBounds(final PointHandle2 d) {
    return d.bounds;
  }

}
