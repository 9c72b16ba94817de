/*
 * Maps shapes and rectangles between data and screen coordinates on top of point maps and affine
 * transforms that subclasses supply. transformShape applies the affine transform when there is
 * one. Otherwise it picks a per-point conversion by shape type, each step going through
 * dataToScreen. transformRect goes the other way, from screen to data.
 */
package com.valrinix.viz.core.crossplot;

import com.valrinix.util.geometry.PolygonDouble;
import com.valrinix.util.serialisation.Memento;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

public abstract class CoordinateTransform {

    private static String[] strings = new String[] {
        finishString(prepareChars("")),
        finishString(prepareChars("")),
        finishString(prepareChars("")),
    };

    /**
     * Maps two opposite corners to data space and rebuilds the rectangle from the smaller corner
     * and absolute extents, so a flipped axis still gives a positive size; corners at (2.4, 7.9)
     * and (5.1, 3.2) give x 2, y 3, width 3, height 5.
     */
    public Rectangle transformRect(final Rectangle rect) {
        int counter = CoordinateTransform.counter;
        final Point2D topLeft = screenToData(new Point2D.Float(rect.x, rect.y));
        final Point2D bottomRight = screenToData(
            new Point2D.Float(rect.x + rect.width, rect.y + rect.height));

        final double xa = topLeft.getX();
        final double xb = bottomRight.getX();
        final double ya = topLeft.getY();
        final double yb = bottomRight.getY();

        // Floor on the origin and ceil on the size make the integer rectangle cover the fractional
        // one.
        final Rectangle result = new Rectangle(
            (int)Math.floor(Math.min(xa, xb)),
            (int)Math.floor(Math.min(ya, yb)),
            (int)Math.ceil(Math.abs(xa - xb)),
            (int)Math.ceil(Math.abs(ya - yb)));
        if (Memento.counter != 0) {
            counter++;
            CoordinateTransform.counter = counter;
        }

        return result;
    }

    public abstract Point2D screenToData(Point2D screen);

    public abstract Point2D dataToScreen(Point2D screen);

    public abstract AffineTransform getTransform();

    public abstract AffineTransform getInverseTransform();

    public Point2D transformPoint(final double x, final double y) {
        return dataToScreen(new Point2D.Double(x, y));
    }

    public Shape transformShape(final Shape shape) {
        // A null shape comes back as null, not as an exception.
        if (shape == null) {
            return null;
        }
        // An affine transform handles any shape kind at once; the type checks below run only when
        // getTransform returns null.
        if (getTransform() != null) {
            return getTransform().createTransformedShape(shape);
        }

        if (shape instanceof Ellipse2D) {
            return transformEllipse((Ellipse2D)shape);

        } else if (shape instanceof GeneralPath) {
            return transformGeneralPath((GeneralPath)shape);

        } else if (shape instanceof PolygonDouble) {
            return transformPath((PolygonDouble)shape);
        }
        // A shape whose class name equals strings[1] is rebuilt by reflection through that class's
        // single-Shape constructor, from a transformed copy of its path; any reflection failure is
        // rethrown wrapped in a RuntimeException.
        if (shape.getClass().getName().equals(strings[1])) {
            try {
                return (Shape)Class.forName(strings[1])
                    .getConstructor(new Class[] { Shape.class })
                    .newInstance(new Object[] { transformGeneralPath(new GeneralPath(shape)) });
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Any other shape type is rejected, with its class name in the message.
        throw new IllegalArgumentException(strings[0] + shape.getClass().getName());
    }

    protected PolygonDouble transformPath(final PolygonDouble path) {
        int counter = CoordinateTransform.counter;
        final PolygonDouble result = new PolygonDouble();

        final PathIterator iterator = path.getPathIterator(null);
        final float[] coords = new float[6];
        // Only the first coordinate pair of each segment is mapped and added, so the result is a
        // polygon of one point per segment, held in float precision.
        for (; iterator.isDone() == false;) {
            iterator.currentSegment(coords);
            final Point2D p = dataToScreen(new Point2D.Double(coords[0], coords[1]));

            result.addPoint(p.getX(), p.getY());
            iterator.next();
            if (counter != 0) {
                break;
            }
        }
        return result;
    }

    protected Ellipse2D transformEllipse(final Ellipse2D ellipse) {
        final Point2D p1 = dataToScreen(new Point2D.Double(ellipse.getMinX(), ellipse.getMinY()));
        final Point2D p2 = dataToScreen(new Point2D.Double(ellipse.getMaxX(), ellipse.getMaxY()));
        final double width = p2.getX() - p1.getX();
        // Height is taken as an absolute value and the corner as the minimum of both mapped
        // points, so a y axis that points down on screen still gives a valid frame.
        final double height = Math.abs(p2.getY() - p1.getY());
        final double minX = Math.min(p1.getX(), p2.getX());
        final double minY = Math.min(p1.getY(), p2.getY());
        return new Ellipse2D.Double(minX, minY, width, height);
    }

    public Shape transformGeneralPath(final GeneralPath path) {
        int counter = CoordinateTransform.counter;
        final float[] coords = new float[6];

        final GeneralPath result = new GeneralPath();

        final PathIterator iterator = path.getPathIterator(null);
        for (; iterator.isDone() == false;) {
            final int segment = iterator.currentSegment(coords);
            // All six coordinates are mapped whatever the segment type; slots the segment does not
            // use are mapped too but never read.
            transformCoords(coords);

            switch (segment) {
                case PathIterator.SEG_MOVETO:
                    result.moveTo(coords[0], coords[1]);
                    if (counter == 0) {
                        break;
                    }
                case PathIterator.SEG_LINETO:
                    result.lineTo(coords[0], coords[1]);
                    if (counter == 0) {
                        break;
                    }
                case PathIterator.SEG_QUADTO:
                    result.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    if (counter == 0) {
                        break;
                    }
                case PathIterator.SEG_CUBICTO:
                    result.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    if (counter == 0) {
                        break;
                    }
                case PathIterator.SEG_CLOSE:
                    result.closePath();
                    if (counter == 0) {
                        break;
                    }
                default:
                    // Segment types outside the five handled above are rejected with the type code
                    // in the message.
                    throw new IllegalArgumentException(strings[2] + segment);
            }

            iterator.next();
            if (counter != 0) {
                break;
            }
        }
        return result;
    }

    private void transformCoords(final float[] coords) {
        // Maps the three coordinate pairs a path segment can hold, narrowing each result back to
        // float.
        final Point2D p0 = dataToScreen(new Point2D.Double(coords[0], coords[1]));
        final Point2D p1 = dataToScreen(new Point2D.Double(coords[2], coords[3]));
        final Point2D p2 = dataToScreen(new Point2D.Double(coords[4], coords[5]));
        coords[0] = (float)p0.getX();
        coords[1] = (float)p0.getY();
        coords[2] = (float)p1.getX();
        coords[3] = (float)p1.getY();
        coords[4] = (float)p2.getX();
        coords[5] = (float)p2.getY();
    }

    private static char[] prepareChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            // Only one-character input is XORed with 0x4d here.
            chars[0] = (char)(chars[0] ^ 0x4d);
        }
        return chars;
    }

    private static String finishString(final char[] chars) {
        // XORs each character with a key chosen by its index mod 5, then interns the result.
        for (int i = 0, length = chars.length; length > i; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 3 ? 0x0f : i % 5 == 2
                ? 0x42 : i % 5 == 1 ? 0x33 : i % 5 == 0 ? 0x5e : 0x4d));
        }
        return new String(chars).intern();
    }
    public static int counter = 0;

}
