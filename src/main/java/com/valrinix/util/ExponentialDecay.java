/*
 * Singleton function mapping x to MathUtil.exp(-3|x|): 1 at zero, symmetric about zero, 0 at
 * either infinity, NaN kept.
 */
package com.valrinix.util;

public class ExponentialDecay extends Interpolation3
{

    public static ExponentialDecay createDefault()
    {
        return INSTANCE;
    }

    @Override
    public double apply(double x)
    {
        if(Double.isNaN(x))
            return 0.0D / 0.0D;
        if(x == 0.0D)
            return 1.0D;
        // Negative inputs reuse the positive branch, giving symmetry.
        if(x < 0.0D)
            return apply(-x);
        if(Double.isInfinite(x))
            return 0.0D;
        else
            return com.valrinix.util.math.MathUtil.exp(-3D * x);
    }

    private ExponentialDecay()
    {
    }

    private static final ExponentialDecay INSTANCE = new ExponentialDecay();

}
