/*
 * Models an axis-aligned rectangle in the x-y plane, built from two 3-D corners or three ranges,
 * and measures how far a list of line segments lies from it. The z values are checked for order
 * and then dropped. minDistance answers zero when a segment touches the rectangle and otherwise
 * uses distances to the corners.
 */
package com.valrinix.experimental;

import com.valrinix.util.Range2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.geom.Rectangle2D;
import java.util.List;

public class BoundingRegion {

    private final Vector2D[] corners;
    private Rectangle2D bounds;

    private static String[] messages = {
            xorToString(toCharArrayXor("")),
            xorToString(toCharArrayXor(""))
    };


    public BoundingRegion(Point3D corner1, Point3D corner2) {
        // Each coordinate of corner1 must not exceed that of corner2, z included; equal values are
        // allowed and give a zero-width or zero-height rectangle.
        if ((corner1.getX() > corner2.getX()) ||
                (corner1.getY() > corner2.getY()) ||
                (corner1.getZ() > corner2.getZ())) {
            throw new IllegalArgumentException(messages[0] + corner1 + messages[1] + corner2);
        } else {
            this.corners = new Vector2D[4];
            this.corners[0] = new Vector2D(new double[]{corner1.getX(), corner1.getY()});
            this.corners[1] = new Vector2D(new double[]{corner2.getX(), corner1.getY()});
            this.corners[2] = new Vector2D(new double[]{corner2.getX(), corner2.getY()});
            this.corners[3] = new Vector2D(new double[]{corner1.getX(), corner2.getY()});
            // Width and height are the coordinate differences, e.g. corners (0,0,0) and (10,5,2)
            // give x 0..10 and y 0..5.
            this.bounds = new Rectangle2D.Double(corner1.getX(), corner1.getY(), corner2.getX() - corner1.getX(), corner2.getY() - corner1.getY());
        }
    }


    public BoundingRegion(Range2 xRange, Range2 yRange, Range2 zRange) {
        // Min values form the first corner and max values the second, so a range whose min exceeds
        // its max is rejected by the other constructor.
        this(new Point3D(xRange.getMin(), yRange.getMin(), zRange.getMin()), new Point3D(xRange.getMax(), yRange.getMax(), zRange.getMax()));
    }


    /**
     * The first pass returns 0 as soon as any segment crosses the rectangle or has an endpoint
     * inside it, e.g. a segment starting at (5,2) in a 0..10 by 0..5 box. Only if none does, the
     * second pass takes the smallest Segment.distanceToPoint over every segment and each of the
     * four corners; an empty list returns Double.MAX_VALUE.
     */
    public double minDistance(List lineSegments) {
        for (Object s : lineSegments) {
            if (this.bounds.intersectsLine(((Segment) s).getStart().getX(), ((Segment) s).getStart().getY(), ((Segment) s).getEnd().getX(), ((Segment) s).getEnd().getY()) ||
                    this.bounds.contains(((Segment) s).getStart().getX(), ((Segment) s).getStart().getY()) ||
                    this.bounds.contains(((Segment) s).getEnd().getX(), ((Segment) s).getEnd().getY())) {
                return 0;
            }
        }


        double min = Double.MAX_VALUE;

        for (Object o : lineSegments) {
            for (int i = 0; i < 4; i++) {
                min = Math.min(min, ((Segment) o).distanceToPoint(this.corners[i]));
            }
        }

        return min;
    }


    /** minDistance, as the well views measure a well's distance from the section line. */
    public double sample(List lineSegments) {
        return minDistance(lineSegments);
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }


    private static char[] toCharArrayXor(String a) {
        char[] b = a.toCharArray();

        if (b.length ==  1) {
            b[0] = (char) (b[0] ^ '\'');
            return b;
        } else {
            return b;
        }
    }


    /**
     * XORs each character in place with a key picked by its position modulo 5, then interns the
     * result; toCharArrayXor adds a further XOR only for one-character input.
     */
    private static String xorToString(char[] b) {
        for (int i = 0, len = b.length; i < len; i++) {
            b[i] = (char) (b[i] ^ (char) switch (i % 5) {
                case 0 -> '1';
                case 1 -> 'G';
                case 2 -> 'o';
                case 3 -> '*';
                default -> '\'';
            });
        }

        return new String(b).intern();
    }


}
