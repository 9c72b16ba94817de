/*
 * Supplies shape swatches. createShapeIcon builds a SwatchChooser over JFreeChart's standard
 * series shapes, with ShapeIconFactory icons and 18-pixel cells. paintShape scales one shape to
 * fit a square icon and then fills and outlines it.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ObservableValue;

import fj.F2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import org.jfree.chart.plot.DefaultDrawingSupplier;

public class ShapeSwatches extends JComponent {


  private static final int ICON_SIZE = 18;

  private static final int STROKE_WIDTH = 1;

  private static final Color LIGHT_COLOR = Color.lightGray;

  private static final Color DARK_COLOR = Color.darkGray;

  private static final java.awt.BasicStroke THIN_STROKE = new java.awt.BasicStroke(0.3f);

  static final F2 ICON_FUNCTION = new ShapeIconFactory();


  public ShapeSwatches() {
  }


  public static JComponent createShapeIcon(final ObservableValue holder) {

    return new SwatchChooser(holder, DefaultDrawingSupplier.createStandardSeriesShapes(),
            ICON_FUNCTION, new ShapeCellRenderer(ICON_SIZE), ICON_SIZE, ICON_SIZE, false);
  }


  static void paintShape(final Graphics2D g2, final Shape shape, final int iconSize, final Color strokePaint, final Color fillPaint) {
    final Rectangle2D r = shape.getBounds2D();
    final double max = Math.max(r.getHeight(), r.getWidth());
    // The scale fits the shape's longer side to the icon: a shape 6 units wide in an 18-pixel icon
    // gives a factor of 3.
    final double multiple = iconSize / max;
    g2.scale(multiple, multiple);
    // This translate runs after scaling, so max/2 becomes iconSize/2 on screen and puts an
    // origin-centred shape in the icon's middle.
    g2.translate(max / 2d, max / 2d);

    g2.setStroke(THIN_STROKE);
    if (fillPaint != null) {
      g2.setColor(fillPaint);
      g2.fill(shape);
    }
    // Drawing the outline after the fill keeps the stroke visible on top. A null paint skips that
    // step.
    if (strokePaint != null) {
      g2.setColor(strokePaint);
      g2.draw(shape);
    }
  }


  static Color getDarkColor() {
    return DARK_COLOR;
  }

  static Color getLightColor() {
    return LIGHT_COLOR;
  }
}
