/*
 * File-backed product that holds a fixed array of 2D points and their integer bounding rectangle,
 * which is computed once in the constructor. Callers get a copy of the bounds and a list view over
 * the array. The loadFile override writes the points to the given file through a PointWriter and
 * rethrows any failure as an unchecked exception. The loaded state is the inverse of the inherited
 * hidden flag, and that same flag is exposed as pointsSource.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.HsbPalette;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PointFileModel extends FileBasedProduct {

   public final ObservableValue primaryMetric = new ObservableValue(null, HsbPalette.defaultColor());
   public final ObservableValue threshold = new ObservableValue(null, 5f);
   private final Point2D[] points;
   private final Rectangle bounds = new Rectangle();

   public PointFileModel(File file, Point2D[] points) {
      super(file);
      this.points = points;
      // The first point only sets the location, truncated to int, so width and height stay zero;
      // each later point grows the rectangle to include it. For example, points (1.7, 2.2) and (5,
      // 4) give location (1, 2), width 4 and height 2. With no points the bounds stay an empty
      // rectangle at the origin.
      boolean first = true;
      for (Point2D p : points) {
         if (first) {
            bounds.setLocation(((int) p.getX()), (int) p.getY());
            first = false;
         } else bounds.add(p);
      }
   }

   /**
    * Returns a fixed-size list view backed by the points array.
    */
   public List<Point2D> getPoints() {
      return Arrays.asList(points);
   }

   @Override
   public Rectangle getBounds3() {
      // A copy is returned so callers cannot change the stored bounds.
      return new Rectangle(bounds);
   }

   @Override
   public void loadFile(File file) {
      try {
         FileUtil.writeFile(file, new PointWriter(this));
      } catch (Throwable e) {
         ExceptionHandler.rethrowUnchecked(e);
      }
   }

   /**
    * Gives package code the raw array without the list wrapper.
    */
   static Point2D[] pointsOf(PointFileModel p) {
      return p.points;
   }

   /** The hidden flag the point layer repaints on; the points are drawn while it is off (as ShapeFileModel.isVisible). */
   public final ObservableValue pointsSource = hidden;

   public boolean isLoaded() {
      return !isHidden();
   }
}
