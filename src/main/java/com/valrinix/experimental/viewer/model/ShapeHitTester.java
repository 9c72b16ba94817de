/*
 * Observable 2D offset that accepts a candidate value only if the shape, translated by that
 * offset, intersects the viewer's current data bounds.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import fj.data.vector.V2;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class ShapeHitTester extends ObservableValue {
  final BaseViewer bounds;

  final Shape shape;

  final SliceView transform;

  ShapeHitTester(
      final SliceView transform, final String title, final V2 value, final BaseViewer bounds, final Shape shape) {
    super(title, value);
    this.transform = transform;
    this.bounds = bounds;
    this.shape = shape;
  }

  @Override
  protected boolean isAcceptable(final Object object) {
    return intersectsViewport((V2) object);
  }

  protected boolean intersectsViewport(final V2 offset) {
    Range2 geometry = this.bounds.getPrimaryData();
    final Range2 verticalRange = this.bounds.getSecondaryData();
    // The rectangle's corner is the start of the primary and secondary ranges, and Math.abs keeps
    // its width and height non-negative whichever sign the lengths have.
    final Rectangle2D.Double bounds = new Rectangle2D.Double(
        geometry.getStart(), verticalRange.getStart(),
        Math.abs(geometry.getLength()),
        Math.abs(verticalRange.getLength()));
    // The local bounds rectangle hides the bounds field here; the shape is moved by the transform
    // built from the offset before the intersection test.
    return this.transform.createTranslation(offset).createTransformedShape(this.shape).intersects(bounds);
  }
}
