/*
 * Turns a Point3D into a Point2D.Double by keeping x and y and dropping the third coordinate, so
 * it can be used as an fj function.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

import fj.F;

import java.awt.geom.Point2D;

class PointAdapter
   implements F<Point3D, Point2D> {
   final SectionIntersector owner;

   PointAdapter(final SectionIntersector sectionIntersector){
      owner = sectionIntersector;
   }

   public Point2D toPoint2D(final Point3D point){
      return new Point2D.Double(point.getX(), point.getY());
   }

   @Override
   public Point2D f(final Point3D point){
      return toPoint2D(point);
   }
}
