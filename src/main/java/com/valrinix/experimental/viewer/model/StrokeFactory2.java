/*
 * Builds a stroke of the given width with butt caps, mitred joins, a miter limit of 10 and the
 * shared dash pattern from AbstractStyledLayer, starting at dash phase 0; a null width fails when
 * unboxed.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.BasicStroke;
import java.awt.Stroke;

class StrokeFactory2 implements F<Float, Stroke> {
   final AbstractStyledLayer owner;


   StrokeFactory2(AbstractStyledLayer owner) {
      this.owner = owner;
   }

   @Override
   public Stroke f(Float f) {
      return createStroke(f);
   }

   public Stroke createStroke(Float f) {
      return new BasicStroke(f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, AbstractStyledLayer.dashPattern, 0);
   }
}
