/*
 * Computes the bounding rectangle of the owner's start and end pick points, and in interactive
 * mode stretches it to the width-to-height ratio of the primary axis range. It yields null until
 * both points exist.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.awt.Point;
import java.awt.Rectangle;

class AspectRectangleBinding extends Thunk {

  final ViewModelBase owner;

  AspectRectangleBinding(ViewModelBase viewmodelbase, ChangeSource[] achangesource) {
    super(achangesource);
    owner = viewmodelbase;
  }

  protected Rectangle computeBounds() {
    Point startPoint = (Point) ViewModelBase.pickStartOf(owner).getValue();
    Point endPoint = (Point) ViewModelBase.pickEndOf(owner).getValue();
    if (startPoint != null && endPoint != null) {
      // A Rectangle built from a point has zero size, and adding the end point grows it to cover
      // both points, so the drag direction does not matter.
      Rectangle rectangle = new Rectangle(startPoint);
      rectangle.add(endPoint);
      double aspectRatio;
      double neededRatio;
      Rectangle primary;
      // Stretch the selection to the aspect ratio of the primary axis range.
      if (owner.isInteractive() && rectangle.height > 0) {
        // The height > 0 test above keeps the aspectRatio division from dividing by zero.
        primary = (Rectangle) owner.primaryAxisRange.getValue();
        neededRatio = (double) primary.width / primary.height;
        aspectRatio = (double) rectangle.width / rectangle.height;
        // Example: a 200x100 primary range gives a ratio of 2.0. A 300x100 selection (3.0) gets
        // height 150, while a 100x100 selection (1.0) gets width 200.
        if (aspectRatio > neededRatio) {
          rectangle.height = (int) ((double) rectangle.width / neededRatio);
          if (ViewModelBase.debugFlag)
            rectangle.width = (int) (neededRatio * rectangle.height);
        } else {
          rectangle.width = (int) (neededRatio * rectangle.height);
        }
      }
      return rectangle.getBounds();
    } else {
      return null;
    }
  }

  @Override
  protected Object compute() {
    return computeBounds();
  }
}
