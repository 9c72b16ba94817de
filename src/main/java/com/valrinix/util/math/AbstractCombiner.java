package com.valrinix.util.math;

import java.util.Collection;

/**
 * Combines sets of points into a matrix.
 */
public abstract class AbstractCombiner
{

    public static boolean enabled;
    public static boolean skipChecks;
    public static boolean stopLoops;

    /**
     * Combines the given points into a matrix.
     *
     * @param points calibration/sampling points
     * @return the combined matrix
     */
    public abstract Matrix combine(Point2[] points);

    /**
     * Passes the collection as an array to {@link #combine(Point2[])}.
     *
     * @param c calibration/sampling points
     * @return the combined matrix
     */
    public final Matrix combineAll(Collection<Point2> c)
    {
        Point2[] p = c.toArray(new Point2[0]);
        return this.combine(p);
    }
}
