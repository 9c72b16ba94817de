/*
 * Maps any shape to its floating-point bounding rectangle through Shape.getBounds2D.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class ShapeBoundsFunction implements F<Shape,Rectangle2D> {
   final SliceImageView owner;

   ShapeBoundsFunction(SliceImageView owner) {
      this.owner = owner;
   }

   @Override
   public Rectangle2D f(Shape s) {
      return boundsOf(s);
   }

   public Rectangle2D boundsOf(Shape shape) {
      return shape.getBounds2D();
   }
}
