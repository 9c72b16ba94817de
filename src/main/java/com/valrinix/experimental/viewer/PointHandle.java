/*
 * A draggable square handle for one corner of a slice image on a photo layer. Its screen position
 * is computed from two observable coordinates through the layer's view model. When the handle is
 * dragged, the screen position is converted back and written to the image corner through those
 * same observables, and the layer is then repainted.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ObservableValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class PointHandle extends ImageDragHandler
{
    protected final ObservableValue xSource;
    protected final ObservableValue ySource;

    final PhotoLayer owner8;    // Layer

    PointHandle(PhotoLayer photoLayer, SliceImageView sliceImageView, ObservableValue xSource, ObservableValue ySource) {
        super(photoLayer, sliceImageView);
        owner8 = photoLayer;
        this.xSource = xSource;
        this.ySource = ySource;
    }

    @Override
    public Shape createShape()
    {
        Point2D location = getCurrentPoint();
        // The square is 8 pixels wide and centred on the point; for example, a point at (100, 50)
        // gives a square from (96, 46) to (104, 54).
        return new Rectangle2D.Double(location.getX() - 4.0, location.getY() - 4.0, 8.0, 8.0);
    } // createShape

    @Override
    public void paint(Graphics2D graphics2D, Rectangle rectangle) {
        Shape shape = createShape();

        // A wide, half-transparent white stroke is drawn first and the black outline over it, so
        // the handle stays visible on both dark and light images.
        final Stroke normalStroke = new BasicStroke(3.0f);
        final Color normalColor = new Color(0xFF, 0xFF, 0xFF, 0x7F);

        graphics2D.setStroke(normalStroke);
        graphics2D.setColor(normalColor);
        graphics2D.draw(shape);

        graphics2D.setStroke(PhotoLayer.getOutlineStroke());
        graphics2D.setColor(Color.BLACK);
        graphics2D.draw(shape);
    }

    @Override
    public Point2D getCurrentPoint()
    {
        // The coordinates are cast and unboxed as double, so both observables must hold Double
        // values.
        return PhotoLayer.viewModelOf(owner8).toScaledPoint((double) (xSource.getValue()),
                (double) (ySource.getValue()));
    } // getCurrentPoint

    @Override
    public void onMoved(double x, double y) {
        // This reverses getCurrentPoint; the corner is updated through the same two observables
        // the handle reads from, and only then is the layer repainted.
        Point2D point = PhotoLayer.viewModelOf(owner8).fromScaledPoint(x, y);
        image.setCornerAt(point, xSource, ySource);
        PhotoLayer.repaintOf(owner8);
    } // onMoved

}
