/*
 * Immutable pair of a 3D point and a distance, both exposed as public final fields.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

public class PointDistance {
    public final Point3D point;
    public final double distance;

    public PointDistance(Point3D point3d, double d) {
        point = point3d;
        distance = d;
    }
}
