package com.valrinix.util.math;

public abstract class DistanceFunction {

    public static final DistanceFunction QUADRATIC = new MinkowskiDistance(2.0);
    public static final DistanceFunction SQUARED = DistanceFunction.QUADRATIC;
    public static final DistanceFunction LINEAR = new MinkowskiDistance(1.0);
    public static final DistanceFunction DEFAULT = new MinkowskiDistance();

    /**
     * Evaluates the distance between two points.
     * @param a first point
     * @param b second point
     * @return double distance between a and b.
     */
    public abstract double evaluate(Point2 a, Point2 b);
}
