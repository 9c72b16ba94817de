package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicKind;

/**
 * Something drawn on a 2-D map: a located value with its position on the surface, its origin and extent,
 * and the style it is drawn with.
 */
public interface Renderable2D
{
    /** Position on the map surface. */
    PlanePoint getSurface();

    /** The position, as the hover panel reads a probe's centre. */
    default PlanePoint getCentre() {
        return getSurface();
    }

    /**
     * getPoint and position are further names for getSurface, like getCentre and getOffsetPoint.
     */
    default PlanePoint getPoint() {
        return getSurface();
    }
    /** The position, as the path layer reads where its section stands on the map. */
    default PlanePoint getOffsetPoint() {
        return getSurface();
    }
    default PlanePoint position() {
        return getSurface();
    }
    /** The position as the value panels read it. */
    default SurfacePosition getSettings() {
        // Returns a new SurfacePosition on every call, wrapping the current surface point.
        return new SurfacePosition(getSurface());
    }

    boolean hasData();

    boolean isVisible();

    boolean isEmpty();

    /** The style it is drawn with. */
    Renderable2D getStyle();

    /** The component of the given kind. */
    GeoValue lookupAt(SeismicKind kind);

    GeoValue getOrigin();

    GeoValue getExtent();

    /** The drawn thing itself (a feature gives itself). */
    default Renderable2D self() {
        // The default returns this object. An implementer may return another drawn thing.
        return this;
    }
}
