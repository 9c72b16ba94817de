/*
 * Fits a plane by ordinary least squares. Column 0 of each point is the fitted value, and columns
 * 1 and 2 are the two inputs. fitPlane builds the 3×3 normal equations from sums over the inputs,
 * solves them with Colt's Algebra and stores the coefficients in fields. predict and rmse read
 * those fields, so their results reflect the most recent fitPlane call.
 */
package com.valrinix.util.math;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import com.valrinix.util.math.vector.VectorMath;

public class PlaneFitter {

    private final static int INDEX_X = 0;
    private final static int INDEX_Y = 1;
    private final static int INDEX_Z = 2;
    /**
     * Number of rows fitPlane reads. A points array with fewer rows throws, and extra rows are
     * ignored.
     */
    private int count;
    private double coefX;
    private double coefY;
    private double intercept;
    private static String errorMessage = decodeString(decodeChars(""));

    public PlaneFitter(int count) {
        this.count = count;
    }

    public double[] fitPlane(double[][] points) {
        int mode = MathFlags.mode;
        double[] coef = new double[3];
        // x__ takes column 1, y__ takes column 2, and z__, the fitted value, takes column 0.
        double[] x__ = new double[count];
        double[] y__ = new double[count];
        double[] z__ = new double[count];

        for(int i = 0; i < count; i++) {
            x__[i] = points[i][INDEX_Y];
            y__[i] = points[i][INDEX_Z];
            z__[i] = points[i][INDEX_X];
            if (mode != 0) {
                break;
            }
        }
        DoubleMatrix2D a =  new DenseDoubleMatrix2D(3, 3);
        DoubleMatrix2D b =  new DenseDoubleMatrix2D(3, 1);
        DoubleMatrix2D x =  new DenseDoubleMatrix2D(3, 1);

        // Matrix a is the symmetric normal matrix [[Σx², Σxy, Σx], [Σxy, Σy², Σy], [Σx, Σy, n]].
        // Its lower triangle is copied from the upper rather than recomputed.
        a.set(0,0, VectorMath.sum(square(x__)));
        a.set(0, 1, VectorMath.sum(elementwiseProduct(x__, y__)));
        a.set(0, 2, VectorMath.sum(x__));
        a.set(1, 0, a.get(0, 1));
        a.set(1, 1, VectorMath.sum(square(y__)));
        a.set(1, 2, VectorMath.sum(y__));
        a.set(2, 0, a.get(0, 2));
        a.set(2, 1, a.get(1, 2));
        a.set(2, 2, count);

        // b holds [Σxz, Σyz, Σz], so solving a·c = b yields c = (coefX, coefY, intercept).
        // Example: rows (z, x, y) = (1,0,0), (3,1,0), (4,0,1) and (6,1,1) give the exact fit z =
        // 2x + 3y + 1.
        b.set(0, 0, VectorMath.sum(elementwiseProduct(x__, z__)));
        b.set(1, 0, VectorMath.sum(elementwiseProduct(y__, z__)));
        b.set(2, 0, VectorMath.sum(z__));

        Algebra alg= new Algebra();
        // Algebra.solve needs a non-singular a. With fewer than three points, or with all inputs
        // on one line, a is singular and solve throws.
        x = alg.solve(a, b);

        for(int k = 0; k < 3; k++) {
            coef[k] = x.get(k , 0);
            if (mode != 0) {
                break;
            }
        }
        this.coefX = coef[0];
        this.coefY = coef[1];
        this.intercept = coef[2];

        return coef;
    }

    /**
     * Squared residuals against column 0 are divided by n − 3, the point count less the three
     * fitted parameters. With three or fewer points this denominator is zero or negative, and the
     * result is not finite.
     */
    public double rmse(double[][] points) {
        int mode = MathFlags.mode;
        double[] predicted = new double[points.length];
        double[] diff = new double[points.length];
        double diffSquared = 0.0;

        for (int i = 0; i < points.length; i++) {
            predicted[i] = predict(points[i][INDEX_Y], points[i][INDEX_Z]);
            diff[i] = Math.abs(predicted[i] - points[i][INDEX_X]);
            diffSquared += diff[i] * diff[i];
            if (mode != 0) {
                break;
            }
        }
        double rmse = Math.sqrt(diffSquared/(points.length-3));

        return rmse;
    }

    /**
     * Uses the coefficients from the last fitPlane call. Before any fit all three are zero, so it
     * returns 0.
     */
    public double predict(double x, double y) {
        return coefX * x + coefY * y + intercept;

    }

    private double[] square(double[] x) {
        int mode = MathFlags.mode;
        double[] result = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            result[i] = x[i] * x[i];
            if (mode != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns a new array and leaves both inputs untouched. Arrays of different lengths throw
     * before any product is taken.
     */
    private double[] elementwiseProduct(double[] x, double[] y) {
        int mode = MathFlags.mode;
        if (x.length != y.length)
            throw new IllegalArgumentException(errorMessage);

        double[] result = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            result[i] = x[i] * y[i];
            if (mode != 0) {
                break;
            }
        }
        return result;
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        int len;
        if ((len=chars.length)== 1)
            chars[0] ^= 73;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int len = chars.length;
        for(int i = 0; i < len; i++) {
            chars[i] ^= (0 == i % 5 ? 2 : 1 == i % 5 ? 103 : 2 == i % 5 ? 10 : 73);
        }
        return new String(chars).intern();
    }
}
