/*
 * Wraps another evaluator and moves weight onto composite media. A CompositeMedium always
 * evaluates to a fixed scale, and every other component gets the inner result times (1 - scale).
 * The scale is fixed at construction as 1 / ((exp(sigma²/2) - 1) * count + 1).
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.ui.Message;

public class ScaledFluidModel implements LithofluidEvaluator {
    public ScaledFluidModel(final LithofluidEvaluator input, final int count, final double sigma) {
        inner = input;
        this.sigma = sigma;
        meanFactor = lognormalFactor();
        // Example: a sigma of 1 gives a factor of about 0.649. With a count of 2 the scale is 1 /
        // 2.297, about 0.435, so inner results are weighted by about 0.565. A sigma of 0 gives a
        // scale of 1.
        scale = 1.0 / (meanFactor * count + 1.0);
    }

    // exp(sigma^2 / 2) - 1, treated as infinite when undefined
    private double lognormalFactor() {
        double factor = Math.exp(sigma * sigma / 2) - 1.0;
        if (Double.isNaN(factor)) {
            factor = Double.POSITIVE_INFINITY;
        }
        return factor;
    }

    public double evaluate(final LithoFluid component, final Coordinate coord) {
        if (component instanceof CompositeMedium) {
            return scale;
        }
        return inner.evaluate(component, coord) * (1.0 - scale);
    }

    public Message createDisplay(final Coordinate coord) {
        return inner.createDisplay(coord);
    }

    public boolean isApplicable(final LithoFluid component) {
        return component instanceof CompositeMedium || inner.isApplicable(component);
    }

    private final double sigma;
    private final double meanFactor;
    private final double scale;
    private final LithofluidEvaluator inner;
    public static final double defaultSigma = 3.5;
}
