/*
 * Maps each fitting option to an interpolation fitter. create() looks up the constant's ordinal in
 * CurveEnumMap.curveFunctionOrdinals and picks a fitter class from the mapped value; any other
 * value falls back to the local least-squares line.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.experimental.interpolation.CubicFitter;
import com.valrinix.experimental.interpolation.CurveFactory2;
import com.valrinix.experimental.interpolation.LinearFitter;
import com.valrinix.experimental.interpolation.LinearFunction2;
import com.valrinix.experimental.interpolation.LogNormalFitter;
import com.valrinix.experimental.interpolation.PolynomialFitter;
import com.valrinix.experimental.interpolation.PowerLawFitter;
import com.valrinix.experimental.interpolation.QuadraticFitter;
import com.valrinix.experimental.sample.Grid2D;

/**
 * The functions a curve may be fitted to its points with.
 */
public enum CurveFunction {
    Linear, Log, Exp, Pow, Quadratic, Cubic, Quartic;

    /** The fitter of this function (LinearFitter fits the exponential). */
    public CurveFactory2 create() {
        // Any mapped value outside 2 to 7 takes the default branch, which returns fitLine as a
        // CurveFactory2 through a method reference.
        switch (CurveEnumMap.curveFunctionOrdinals[ordinal()]) {
            case 2: return new LogNormalFitter();
            case 3: return new LinearFitter();
            case 4: return new PowerLawFitter();
            case 5: return new QuadraticFitter();
            case 6: return new CubicFitter();
            case 7: return new PolynomialFitter();
            default: return CurveFunction::fitLine;
        }
    }

    /** Least-squares straight line through the points. */
    private static LinearFunction2 fitLine(Grid2D data) {
        int n = data.size();
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            double x = data.getBase().valueAt(i), y = data.getDouble(i);
            sx += x; sy += y; sxx += x * x; sxy += x * y;
        }
        // Worked example for the points (0,1), (1,3), (2,5): n = 3, sx = 3, sy = 9, sxx = 5, sxy =
        // 13, so det = 15 - 9 = 6 and slope = (39 - 27) / 6 = 2.
        double det = n * sxx - sx * sx;
        // det is zero when there are no points, when there is one point, or when all points share
        // one x. In those cases both coefficients are NaN.
        if (det == 0)
            return new LinearFunction2(data, Double.NaN, Double.NaN);
        double slope = (n * sxy - sx * sy) / det;
        // The arguments are the intercept, then the slope. For the example above, the intercept is
        // (9 - 2 * 3) / 3 = 1.
        return new LinearFunction2(data, (sy - slope * sx) / n, slope);
    }
}
