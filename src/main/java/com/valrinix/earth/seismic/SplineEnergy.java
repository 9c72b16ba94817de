/*
 * Computes a quadratic energy summed over curve segments 1..count-1, using per-segment 3x3 blocks
 * that the constructor inverts once from the weight source. value uses SplineCoefficients and
 * returns the mean of 0.5*c'Bc per segment. valueAt uses CubicSplineCoefficients, returns 0.5*sum
 * of c'(sx*B)c and adds gradient terms into the caller's array through the six-entry sensitivity
 * rows.
 */
package com.valrinix.earth.seismic;

import com.valrinix.lib.math.ListSource;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.LabeledFunction;

public final class SplineEnergy extends LabeledFunction {
    private final double[][] blocks;
    private final int count;
    private final boolean[] active;
    private final double[] offsets;

    public SplineEnergy(ListSource m, int count, boolean[] activeDimensions) {
        this(m, count, activeDimensions, null);
    }

    public SplineEnergy(ListSource weights, int count, boolean[] activeDims, double[] swapSpace) {
        boolean flag = ExecutionFlags.singleStep;
        this.count = count;
        this.active = activeDims;

        this.blocks = new double[count][];
        int i = 0;
        while (i < count) {
            Matrix weight = weights.valueAt(i);
            // The weight source must supply count matrices, each invertible. Block 0 is also
            // inverted, although both energy methods start at segment 1.
            this.blocks[i] = weight.invert().getDoubleData();
            if (flag) break;
            i++;
        }

        this.offsets = swapSpace;
    }

   @Override
    public double value(double[][] curve) {
       boolean k = ExecutionFlags.singleStep;
       SplineCoefficients coeffs;

       coeffs = new SplineCoefficients(curve, this.count);

       double energy = 0;
       for (int i = 1 ; i < this.count; i++) {
           double partial = 0;
           double[] coefs = {coeffs.firstCoeffs[i], coeffs.secondCoeffs[i], coeffs.thirdCoeffs[i]};
           double[] u = new double[coefs.length];
           outer:
           for (int j = 0; j < coefs.length; j++) {
               inner:
               for (int l = 0; l < 3; l += 1) {
                   // The block is read as nine values with a stride of 3 between successive
                   // coefficients.
                   u[j] += coefs[l] * blocks[i][j + 3 * l];
                   if (k) break inner;
               }
               if (k) break outer;
           }
           // For example, with coefficients (1,2,0) and an identity block, u=(1,2,0) and the
           // segment adds 0.5*(1+4)=2.5.
           energy += 0.5 * (u[0] * coefs[0] + u[1] * coefs[1] + u[2] * coefs[2]);
           if (k) break;
       }
       // count 1 gives 0/0, which is NaN.
       return energy / (this.count - 1);
   }

   @Override
    public double valueAt(double[][] curve, double[] weights) {
        CubicSplineCoefficients splines = new CubicSplineCoefficients(curve, this.count);
        double energy = 0;
        boolean m = ExecutionFlags.singleStep;

        // scale is inherited from LabeledFunction. Dividing it by count-1 spreads it over the
        // segments: scale 1 with count 5 gives 0.25 per segment.
        double sx = scale / (this.count - 1);
        for(int i=1; i<this.count; ++i) {

            double[] coeficients = {splines.alpha[i], splines.beta[i], splines.gamma[i]};
            double[][] derivatives = {splines.matrixA[i], splines.matrixB[i], splines.matrixC[i]};
            double[] temp = {0, 0, 0};
            for(int j=0; j<3; j+=1) {
                for(int q=0; q<3; ++q) {
                    temp[j] += sx * coeficients[q] * this.blocks[i][j + 3*q];
                    if (m) break;
                }
                energy += temp[j] * coeficients[j];
                if (m) break;
            }

            // accumulate the gradient for both ends of the segment
            for(int q=0; q<curve.length; ++q) {
                // The gradient array is laid out by curve row, q*count+sample, and must be at
                // least curve.length*count long. Values are added rather than assigned, so the
                // caller has to zero the array first. Because the rows have six entries, at most
                // three curve rows can be read.
                weights[q * this.count + i] += temp[0] * derivatives[0][q] + temp[1] * derivatives[1][q] + temp[2] * derivatives[2][q];
                weights[q * this.count + i - 1] += temp[0] * derivatives[0][q+3] + temp[1] * derivatives[1][q+3] + temp[2] * derivatives[2][q+3];
                if (m) break;
            }

            if (m) break;
        }
        return 0.5d * energy;
    }
}
