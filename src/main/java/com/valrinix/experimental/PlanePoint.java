/*
 * Represents a 2D map point as a pair of GeoValue axes, built either from raw x and y on the
 * primary and secondary model axes or from positions looked up on two series. Coordinates are read
 * as the axis offsets, and conversion, distance and formatting work from those offsets or from
 * toPoint2D. Most accessors, equality and hashing come straight from AbstractCoordinatePair.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;

import java.awt.geom.Point2D;

public class PlanePoint extends AbstractCoordinatePair implements Renderable2D, MapPoint {
    /**
     * Format pattern for toString, built once at class load; it receives the x and y offsets in
     * that order.
     */
    private static String formatPattern = decodeString(toChars(""));

    public static PlanePoint of(double x, double y) {
        // x goes on ModelHolder.primary and y on ModelHolder.secondary; the Point2D overload and
        // normalized both rely on this mapping.
        return new PlanePoint(ValueSource.create(ModelHolder.primary, x), ValueSource.create(ModelHolder.secondary, y));
    }

    public static PlanePoint of(Point2D point2D) {
        return of(point2D.getX(), point2D.getY());
    }

    /**
     * The first series pairs with the point's x and the second with its y.
     */
    public static PlanePoint of(Series nullSeries, Series nullSeries1, Point2D point2D) {
        return of(nullSeries, point2D.getX(), nullSeries1, point2D.getY());
    }

    /**
     * Returns null when either series lookup gives null; the second lookup is skipped if the first
     * fails, so callers must check for null.
     */
    public static PlanePoint of(Series series1, double opt1, Series series2, double opt2) {
        BlockedVolume geo1 = BlockedVolume.of(series1, opt1);
        if (geo1 == null)
            return null;

        BlockedVolume geo2 = BlockedVolume.of(series2, opt2);
        if (geo2 == null)
            return null;

        return new PlanePoint(geo1, geo2);
    }

    public PlanePoint(GeoValue xAxis, GeoValue yAxis) {
        super(xAxis, yAxis);
    }

    public double getX() {
        return getXComponent().getOffset();
    }

    public double getY() {
        return getYComponent().getOffset();
    }

    @Override
    public PlanePoint getSurface() {
        return this;
    }

    /** The point's coordinates on the standard map axes, and as a plain point (toPoint2D). */
    public PlanePoint normalized() {
        // Rebuilds the point from its offsets alone, so a point with offsets 12.5 and 40 becomes
        // one on the primary and secondary axes with those same two numbers.
        return of(getX(), getY());
    }

    public Point2D.Double toPoint() {
        return toPoint2D();
    }

    public double distanceTo(Renderable2D point) {
        // The other point is reduced through getSurface first, so any Renderable2D works;
        // coordinates (0, 0) and (3, 4) give 5.
        return toPoint2D().distance(point.getSurface().toPoint2D());
    }

    @Override
    public String toString() {
        return String.format(formatPattern, getXComponent().getOffset(), getYComponent().getOffset());
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, since both come from the base class.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public GeoValue getExtent() {
        return super.getExtent();
    }

    @Override
    public GeoValue getOrigin() {
        return super.getOrigin();
    }

    @Override
    public boolean isVisible() {
        return super.isVisible();
    }

    @Override
    public GeoValue lookupAt(SeismicKind kind) {
        return super.lookupAt(kind);
    }

    @Override
    public boolean hasData() {
        return super.hasData();
    }

    @Override
    public Renderable2D getStyle() {
        return super.getStyle();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public Point2D.Float toPoint2DFloat() {
        return super.toPoint2DFloat();
    }

    /** toPoint2D, as the horizon pick tool names it. */
    public Point2D.Double getAnchor() {
        return toPoint2D();
    }

    @Override
    public Point2D.Double toPoint2D() {
        return super.toPoint2D();
    }

    @Override
    public GeoValue getYComponent() {
        return super.getYComponent();
    }

    @Override
    public GeoValue getXComponent() {
        return super.getXComponent();
    }

    /**
     * A one-character input has that character XORed; empty or longer inputs are returned as they
     * are.
     */
    private static char[] toChars(String keyStr) {
        char[] chars = keyStr.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 32;
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 90;
                    break;
                }
                case 1: {
                    key = 125;
                    break;
                }
                case 2: {
                    key = 115;
                    break;
                }
                case 3: {
                    key = 10;
                    break;
                }
                default: key = 32;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
