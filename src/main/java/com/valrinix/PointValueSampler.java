/*
 * Samples a surface at a 2-D point and returns the point paired with the sampled value.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Surface;

import fj.F2;
import fj.P;
import fj.P2;

import java.awt.geom.Point2D;

class PointValueSampler implements F2 {
    final WellModel2 owner;

    PointValueSampler(WellModel2 owner) {
        this.owner = owner;
    }

    /**
     * A null point gives null, while a null surface or a NaN sample gives 0. Example: a NaN at (3,
     * 4) yields ((3, 4), 0.0).
     */
    public P2 sample(Surface surface, Point2D point) {
        if (point == null) {
            return null;
        }
        if (surface == null) {
            return P.p(point, 0.0f);
        }
        // Coordinates are narrowed to float before sampling.
        float value = surface.valueAt((float) point.getX(), (float) point.getY());
        if (Float.isNaN(value)) {
            value = 0.0f;
        }
        return P.p(point, Float.valueOf(value));
    }

    @Override
    public Object f(Object surface, Object point) {
        return this.sample((Surface) surface, (Point2D) point);
    }
}
