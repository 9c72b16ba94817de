/*
 * Lets the user drag a slice image by its centre. It draws the image outline in black and reports
 * the centre of the image bounds through the owner layer's mapper as the current point. On a move,
 * it maps the dragged point back and shifts the image transform so that the centre of the bounds
 * lands there.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

class CenterMarker extends ImageDragHandler
{
    final PhotoLayer owner7;

    CenterMarker(PhotoLayer photolayer, com.valrinix.experimental.viewer.model.SliceImageView sliceimageview)
    {
        super(photolayer, sliceimageview);
        owner7 = photolayer;
    }

    @Override
    public Shape createShape()
    {
        return PhotoLayer.createOutline(owner7, image);
    }

    @Override
    public void paint(Graphics2D graphics2d, Rectangle rectangle)
    {
        graphics2d.setStroke(PhotoLayer.getOutlineStroke());
        graphics2d.setColor(Color.BLACK);
        graphics2d.draw(createShape());
    }

    @Override
    public Point2D getCurrentPoint()
    {
        // The centre of the bounds is mapped with transformIn, and onMoved undoes this with
        // transformOut, so both methods work in the same coordinate space.
        return PhotoLayer.getMapper(owner7).transformIn(getCenter());
    }

    private Point2D getCenter()
    {
        Rectangle rectangle = image.getBounds3();
        return new java.awt.geom.Point2D.Double(rectangle.getCenterX(), rectangle.getCenterY());
    }

    @Override
    public void onMoved(double d, double d1)
    {
        Point2D point2d = getCenter();
        Point2D point2d1 = PhotoLayer.getMapper(owner7).transformOut(d, d1);
        AffineTransform affinetransform = image.getTransform();
        // Scale and shear are copied unchanged, and only the translation gains the offset from the
        // old centre to the target; for example, centre (10,10) and target (15,8) add (5,-2).
        image.setTransform(new AffineTransform(affinetransform.getScaleX(), affinetransform.getShearY(), affinetransform.getShearX(), affinetransform.getScaleY(), affinetransform.getTranslateX() + point2d1.getX() - point2d.getX(), affinetransform.getTranslateY() + point2d1.getY() - point2d.getY()));
    }
}
