package com.valrinix.util.math;

/**
 * Maps vectors to a single numerical value
 */
public abstract class PointFeature {
    public static boolean skipChecks;
    public abstract double valueAt(Point2 point);
}
