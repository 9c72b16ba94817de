package com.valrinix.experimental.interpolation;

/**
 * Where a path meets a surface: the surface, the x and y of the meeting point and the value (time or depth) there.
 * Well3.intersect* and WellBase.intersect* give it (WellBase names it SurfaceIntersection).
 */
public class InterpolationResult {
    private final Surface surface;
    private final double x;
    private final double y;
    private final double value;

    public InterpolationResult(Surface surface, double x, double y, double value) {
        this.surface = surface;
        this.x = x;
        this.y = y;
        this.value = value;
    }

    /**
     * The time or depth at the meeting point (x, y).
     */
    public double getValue() {
        return value;
    }
}
