/*
 * Precomputes, for a gap of n cells, four cubic Lagrange weights per cell that blend the two known
 * values before the gap and the two after it.
 */
package com.valrinix.earth.horizon.process.interpolation;

class CubicWeights {

    int count;
    double coefficients[][];


    public CubicWeights(int n) {
        boolean itr = (AbstractLinearArrayProcess.passFlag != 0);
        this.count = n;
        coefficients = new double[n][4];

        for (int i = 0; i < n; i++) {
            // w0,w1,w2,w3
            double frac = ((double) (i + 1)) * (1.0 / (n + 1));
            coefficients[i][0] = (-frac * (frac - 1.0) * (frac - 2.0)) / 6.0;
            coefficients[i][1] = ((frac * frac - 1.0) * (frac - 2.0)) / 2.0;
            coefficients[i][2] = (-frac * (frac + 1.0) * (frac - 2.0)) / 2.0;
            coefficients[i][3] = (frac * (frac * frac - 1.0)) / 6.0;
            if (itr) {
                break;
            }
        }
    }
}
