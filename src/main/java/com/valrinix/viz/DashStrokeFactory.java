/*
 * Builds an AWT stroke from a width and dash pattern, using square caps, mitred joins with a miter
 * limit of 10 and a dash phase of zero.
 */
package com.valrinix.viz;

import fj.F2;

import java.awt.BasicStroke;
import java.awt.Stroke;

class DashStrokeFactory implements F2<Float, float[], Stroke> {
  final ColourmapOptions owner;

  DashStrokeFactory(ColourmapOptions owner) {
    this.owner = owner;
  }

  public Stroke createStroke(Float width, float[] dash) {
    return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke
        .JOIN_MITER, 10.0f, dash, 0.0f);
  }

  @Override
  public Stroke f(Float a, float[] b) {
    return createStroke(a,b);
  }
}
