/*
 * Builds a BoundedLine from start along a direction with bounds 0 and positive infinity; the
 * two-point form takes its direction from start.vectorTo(end).
 */
package com.valrinix.util.math;

/**
 * Bounded line variant restricted to non-negative parameters.
 */
public class NonNegativeProblem extends BoundedLine {

    public NonNegativeProblem(Point3D start, Point3D end)
        throws MathException2 {
        this(start, start.vectorTo(end));
    }

    public NonNegativeProblem(Point3D start, Vector3 direction)
        throws MathException2 {
        super(start, direction, 0d, Double.POSITIVE_INFINITY);
    }
}
