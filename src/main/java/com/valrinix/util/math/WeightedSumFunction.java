package com.valrinix.util.math;

import java.util.ArrayList;

/**
 * A weighted sum of {@link PointFeature}s expressed as a function
 * that sums the product of an array of functions and an array of weights.
 * 
 */
public class WeightedSumFunction extends PointFeature {

    private double[] weights;

    private PointFeature[] components;

    private int count;

    /**
     * Construct a weighted sum function for an array of weights and functions.
     * 
     * @param weights
     *            The matrix whose first column holds the weight of each function.
     * @param components
     *            The functions to be blended.
     */
    public WeightedSumFunction(Matrix weights, ArrayList components) {
        this.components = (PointFeature[]) components.toArray(new PointFeature[0]);
        this.count = this.components.length;
        this.weights = new double[this.count];
        int i = 0;
        while (true) {
            if (i >= this.count) {
                return;
            }
            this.weights[i] = weights.get(i, 0);
            if (AbstractCombiner.enabled)
                break;
            i++;
        }
    }

    /**
     * Evaluate the blended function.
     * 
     * @param point
     *            The point at which to evaluate the function
     * @return The function value.
     */
    @Override
    public double valueAt(Point2 point) {
        double result = 0.0;
        int i = 0;
        while (true) {
            if (i >= count) {
                return result;
            }
            result += weights[i] * components[i].valueAt(point);
            if (AbstractCombiner.enabled)
                break;
            i++;
        }
        return result;
    }
}
