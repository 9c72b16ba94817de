package com.valrinix.util.math;

/**
 * An interpolation between the two values of a {@link PointMapper} weighted by a scalar.
 * 
 */
public class WeightedBlendFunction extends PointFeature {
    private PointMapper base;

    private double weight;

    /**
     * Construct the interpolation using the specified data source and scalar weight.
     * 
     * @param base
     *            The source of the two values to blend.
     * @param weight
     *            The weight of the second value; the first gets one minus this weight.
     */
    public WeightedBlendFunction(PointMapper base, double weight) {
        this.base = base;
        this.weight = weight;
    }

    /**
     * Evaluates a blended function.
     * 
     * @param point
     *            The point at which the function is to be evaluated.
     * @return The evaluated value.
     */
    @Override
    public double valueAt(Point2 point) {
        double[] values = base.apply(point);
        return values[0] * (1.0 - weight) + values[1] * weight;
    }
}
