package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

/** The straight line y = a + b x through a curve's points by least squares: coefficients (intercept a, gradient b). */
public class LeastSquaresFitter implements CurveFactory2 {
    @Override
    public LinearFunction2 fit(Grid2D source) {
        int n = source.size();
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            double x = source.getAxisValue(i), y = source.getDouble(i);
            sx += x;
            sy += y;
            sxx += x * x;
            sxy += x * y;
        }
        // Zero for no points, one point, or all x equal; both coefficients are then NaN.
        double det = n * sxx - sx * sx;
        if (det == 0)
            return new LinearFunction2(source, Double.NaN, Double.NaN);
        // Example: points (0,1), (1,3), (2,5) give det 6, b 2, a 1.
        double b = (n * sxy - sx * sy) / det;
        return new LinearFunction2(source, (sy - b * sx) / n, b);
    }
}
