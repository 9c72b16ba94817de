package com.valrinix.experimental;

/** Where a seismic source stands on the map: its drawn position (getStyle().getSurface()) as the origin. */
public final class SourceGeometry {
    private final PlanePoint origin;

    public SourceGeometry(final PlanePoint origin) {
        this.origin = origin;
    }

    public PlanePoint getOrigin() {
        return origin;
    }
}
