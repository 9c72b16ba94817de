package com.valrinix.experimental.viewer;

/** The eight compass sectors of 45 degrees, clockwise from north, that {@link AzimuthCompassRenderer} labels an azimuth with. */
enum Context {
    /**
     * Order matters. Ordinal times 45 is the sector's bearing, for example E is 2, giving 90
     * degrees.
     */
    N, NE, E, SE, S, SW, W, NW
}
