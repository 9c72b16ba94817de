package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

/** A pick the data viewer draws: the point whose segments (the mapping graph's nodes of it) are drawn, between offsetX and offsetY on x. */
public class PickResult {
    public final Point3D position;
    public final double offsetX, offsetY;

    /**
     * The values are kept as given; nothing checks how offsetX and offsetY relate.
     */
    public PickResult(Point3D position, double offsetX, double offsetY) {
        this.position = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
