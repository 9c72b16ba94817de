/*
 * Fits coefficients for a linear combination of location functions to the values of property
 * points by ordinary least squares. Each usable point gives one row: its value goes into the
 * right-hand vector and the functions evaluated at its location go into the design matrix. The
 * normal equations are then solved with Colt's Algebra. Bivariate functions are wrapped before
 * fitting, and missing-value rules decide which function values are written into a row.
 */
package com.valrinix.earth.properties.process.math;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ConstantFunction;
import com.valrinix.process.function.XFunction;
import com.valrinix.process.function.YFunction;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public class RegressionFitter {
    public static boolean activeFlag;

    private static final Logger logger = Logger.getLogger(RegressionFitter.class.getName());

    public static boolean earlyExit;

    /**
     * Wraps each bivariate function so it can be evaluated at coordinates, then fits through fit;
     * the result holds one coefficient per function, in list order.
     */
    public static DenseDoubleMatrix1D fitFromFunctions(PropertyPointMap points, List functions, boolean infiniteIsNaN) {
        final boolean debugFlag = earlyExit;
        List<LocationFunction> wrappedFunctions = new ArrayList<LocationFunction>();
        for (BivariateFunction function : (List<BivariateFunction>) functions) {
            wrappedFunctions.add(new LocationFunction3DWrapper(function));
            if(debugFlag) break;
        }
        return fit(points, wrappedFunctions, infiniteIsNaN);
    }

    public static DenseDoubleMatrix1D fit(PropertyPointMap points, List functions, boolean infiniteIsNaN) {
        final boolean debugFlag = earlyExit;
        DenseDoubleMatrix1D result;
        try {
            // The row count comes from countEnabled, and rows for enabled points that are skipped
            // below for a NaN value stay all zero in B and A.
            int m = points.countEnabled();
            int n = functions.size();

            // B is m by n, with one row per point and one column per function, and A holds the
            // observed values in the same row order.
            DenseDoubleMatrix2D B = new DenseDoubleMatrix2D(m, n);
            DenseDoubleMatrix1D A = new DenseDoubleMatrix1D(m);
            int i = 0;

            for (PropertyPoint p : (Collection<PropertyPoint>) points.getPoints()) {
                float value = p.getValue();
                Coordinate location = p.getLocation();
                if (!p.isEnabled() || (Float.isNaN(value) && !debugFlag)) continue;
                double[] coeffs = new double[n];
                int j = 0;

                // Only values not judged missing are stored into coeffs, packed from the left in
                // function order; the rest of the array stays zero.
                for (LocationFunction function : (List<LocationFunction>) functions) {
                    double x = function.evaluate(location);
                    if (!isMissingValue(function, x, infiniteIsNaN) || debugFlag) {
                        coeffs[j++] = x;
                        if(debugFlag) break;
                    }
                }

                A.set(i, value);
                int k = 0;
                while (k < coeffs.length) {
                    B.set(i, k, coeffs[k]);
                    k++;
                    if(debugFlag) break;
                }
                i++;
                if(debugFlag) break;
            }

            // Least squares solution: (Bt * B)^-1 * Bt * A
            DenseDoubleMatrix2D Bt = (DenseDoubleMatrix2D) Algebra.DEFAULT.transpose(B);
            // Solves through an explicit inverse of Bt*B; Colt raises IllegalArgumentException
            // when that matrix is singular, for example with fewer usable rows than functions, and
            // the catch below handles it.
            result = (DenseDoubleMatrix1D) Algebra.DEFAULT.mult(
            (DenseDoubleMatrix2D) Algebra.DEFAULT.mult(
            (DenseDoubleMatrix2D) Algebra.DEFAULT.inverse(
            (DenseDoubleMatrix2D) Algebra.DEFAULT.mult(Bt, B)), Bt), A);
        } catch (IllegalArgumentException e) {
            // The failure is logged together with the functions and points, then rethrown as a new
            // IllegalArgumentException that wraps the original.
            String message = decodedStrings[2] + e.getMessage() + "";
            String logMessage = message;
            logMessage += decodedStrings[0] + functions + "\n";
            logMessage += decodedStrings[1] + points + "\n";
            logger.info(logMessage);
            throw new IllegalArgumentException(message, e);
        }
        if(Memento.flagCounter != 0) earlyExit = !debugFlag;
        return result;
    }

    /**
     * Unwrapped location functions, and wrapped constant, x or y functions, treat NaN (and
     * infinities when infiniteIsNaN is set) as missing; every other wrapped function never reports
     * a missing value.
     */
    public static boolean isMissingValue(LocationFunction function, double value, boolean infiniteIsNaN) {
        if(function instanceof LocationFunction3DWrapper) {
        return isMissingFunctionValue(((LocationFunction3DWrapper) function).getFunction(), value, infiniteIsNaN);
        }
        return isInvalid(value, infiniteIsNaN);
    }

    public static boolean isMissingFunctionValue(BivariateFunction function, double value, boolean infiniteIsNaN) {
        if(function instanceof ConstantFunction || function instanceof XFunction || function instanceof YFunction) {
        return isInvalid(value, infiniteIsNaN);
        }
        return false;
    }

    /**
     * NaN is always invalid, while infinities count only when infiniteIsNaN is set, as judged by
     * MathUtil.isFinite; so +Infinity with the flag off is kept.
     */
    private static boolean isInvalid(double value, boolean infiniteIsNaN) {
        return Double.isNaN(value) || (infiniteIsNaN && !MathUtil.isFinite(value));
    }


    private static String[] decodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    private static char[] decodeChars(String input) {
        char[] buffer = input.toCharArray();
        if(buffer.length ==  1) {
        buffer[0] = (char) (buffer[0] ^ 57);
        }
        return buffer;
    }

    private static String decodeString(char[] buffer) {
        for(int i=0; i < buffer.length; i++) {
            int key;
            switch(i % 5) {
              case 0: key = 35; break;
              case 1: key = 31; break;
              case 2: key = 47; break;
              case 3: key = 35; break;
              case 4: key = 57; break;
              default: key = 0;
            }
            buffer[i] = (char)(buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
