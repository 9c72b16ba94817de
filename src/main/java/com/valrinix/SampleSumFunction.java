/*
 * Combines three grids into one number. Each grid's float data is converted to doubles and passed
 * to VectorMath.pNorm with the scale fixed at construction, and the three results are added. f is
 * the F3 entry point and calls sum.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.math.vector.VectorMath;

import fj.F3;

class SampleSumFunction implements F3<Grid2D,Grid2D,Grid2D,Double> {
    final double scale;
    final AvoCombinedAttribute owner;

    SampleSumFunction(AvoCombinedAttribute owner, double scale) {
        this.owner = owner;

        this.scale = scale;
    }

    public Double sum(Grid2D a, Grid2D b, Grid2D c) {

        final float[] x
                = a.getData();
        final float[] y
                = b.getData();
        final float[] z
                = c.getData();

        final double v1
                = VectorMath.pNorm(VectorMath.toDoubles(x),scale);
        final double v2
                = VectorMath.pNorm(VectorMath.toDoubles(y),scale);
        final double v3
                = VectorMath.pNorm(VectorMath.toDoubles(z),scale);

        // The three terms carry equal weight, so swapping a, b and c changes the result only
        // through floating-point rounding.
        return v1 +
                v2 +
                v3;
    }

    @Override
    public Double f(Grid2D a, Grid2D b, Grid2D c) {
        return sum(a, b, c);
    }

}
