package com.valrinix.util.math;

/**
 * A parametric curve sampled at discrete points.
 *
 */
public interface ParametricCurve {

    /**
     * Return the axis against which the curve is parametised.
     * 
     * @return An object containing the minimum and maximum values
     *         for the parameter.
     */
    public Range2 getAxis();

    /** The range of the curve's values: its values at the two ends of its axis. */
    default Range2 getUpper() {
        Range2 axis = getAxis();
        return new Range2(Double.valueOf(value(axis.getLowerValue())), Double.valueOf(value(axis.getUpperValue())));
    }

    /**
     * Evaluates the curve at a location along the parameter axis.
     * 
     * @param s
     *            A point on the parameter axis.
     * @return The corresponding point on the curve.
     */
    public double value(double s);

    /**
     * Evaluates the slope of the curve at a location along the parameter axis.
     * 
     * @param s
     *            The point on the parameter axis at which the slope
     *            is to be found.
     * @return The slope at the corresponding point on the curve.
     */
    public double derivative(double s);

    /**
     * Finds the index of the given value in parameter space.
     * 
     * @param s
     *            The coordinate of a point on the parameter axis.
     * @return The index of the point.
     */
    public int indexOf3(double s);

    /**
     * Returns a value along the parameter axis specified by a discrete index.
     * 
     * @param index
     *            The index along the curve.
     * @return The corresponding parameter value.
     */
    public double valueAtIndex(int index);

    /**
     * Returns the number of discrete points of the curve.
     * 
     * @return The number of points in the curve's grid.
     */
    public int getSize();

    /**
     * Returns the validity of the curve.
     * 
     * @return true if the curve is valid, false otherwise.
     */
    public boolean isValid();
}
