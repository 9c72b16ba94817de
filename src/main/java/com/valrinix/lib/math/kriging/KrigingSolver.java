/*
 * Performs ordinary kriging with Colt matrices. The 2D path inverts the samples' pairwise
 * semivariance matrix once and reuses that inverse for every target point; ordinaryEstimate makes
 * the weights sum to one using the inverse times a ones vector. That path returns estimate and
 * variance grids indexed [x][y]. The 3D path inverts a system bordered by ones and solves a single
 * point. estimateGridFiltered kriges either the whole grid or each cell from predictor-chosen
 * samples, skipping cells below a bathymetry line. Listeners get percentages, interrupts abort
 * with RuntimeException, and loops that read SamplePoints.singleStep stop after one pass while it
 * is set.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;

import java.util.logging.Logger;

public class KrigingSolver {

    private static final Logger logger = Logger.getLogger(KrigingSolver.class.getName());

    /**
     * Texts for exceptions and warnings, picked by index in the methods below and built once at
     * class load through stringToChars and charsToString.
     */
    private static String[] messages = {
            charsToString(stringToChars("")), //0
            charsToString(stringToChars("")), //1
            charsToString(stringToChars("")), //2
            charsToString(stringToChars("")), //3
            charsToString(stringToChars("")), //4
            charsToString(stringToChars("")), //5
            charsToString(stringToChars("")), //6
            charsToString(stringToChars("")), //7
            charsToString(stringToChars("")) //8
    };

    /**
     * Kriges every combination of the two ranges' values against all samples; result[0] holds
     * estimates and result[1] variances, both indexed [xIndex][yIndex].
     */
    public static double[][][] estimateGrid(DoubleRange xRange, DoubleRange yRange,
                                            double[] xi, double[] yi, double[] wi,
                                            VariogramModel variogram, ProgressListener listener) {
        return krigeAtPoints(xRange.toDoubleArray(), yRange.toDoubleArray(), xi, yi, wi, variogram, listener);
    }

    public static double[][][] estimateGridFiltered(DoubleRange xRange, DoubleRange yRange,
                                                    double[] xi, double[] yi, double[] wi,
                                                    VariogramModel variogram, ProgressListener listener,
                                                    double[] bathymetry, double emptyValue,
                                                    KrigingPredictor2 predictor) {
        boolean backToSingeStep = SamplePoints.singleStep;
        // bathymetry holds one threshold per x grid value; a length mismatch fails before any work
        // is done.
        if (bathymetry != null && bathymetry.length != xRange.size()) {
            throw new IllegalArgumentException(messages[0]);
        }
        // A ready predictor sends the whole grid to estimateGrid using every given sample, so
        // bathymetry and emptyValue play no part there.
        if (predictor.isReady()) {
            return estimateGrid(xRange, yRange, xi, yi, wi, variogram, listener);
        }
        int xSize = xRange.countIntervals();
        int ySize = yRange.countIntervals();
        double[][] z = new double[xSize][ySize];
        double[][] var = new double[xSize][ySize];
        // The cell count is multiplied in int before it is widened to long.
        long total = xSize * ySize;
        int counter = 0;
        for (int xInd = 0; xInd < z.length; ++xInd) {
            double x = xRange.valueAtIndex(xInd);
            for (int yInd = 0; yInd < z[xInd].length; ++yInd) {
                double y = yRange.valueAtIndex(yInd);
                // Each cell gets its own sample subset, so each kriged cell inverts a fresh matrix
                // built from just that subset.
                SamplePoints points = predictor.predict(x, y);
                double estimate, variance;
                // Cells whose y lies below their column's bathymetry value get emptyValue and zero
                // variance without kriging.
                if (bathymetry != null && y < bathymetry[xInd] && !backToSingeStep) {
                    estimate = emptyValue;
                    variance = 0.0;
                } else {
                    double[] xk = {x};
                    double[] yk = {y};
                    try {
                        // The listener passed here is null, so the single-point call reports
                        // nothing; the outer counter reports per-cell progress instead.
                        double[][][] result = krigeAtPoints(xk, yk, points.xs, points.ys,
                                points.values, variogram, null);
                        estimate = result[0][0][0];
                        variance = result[1][0][0];
                    } catch (IllegalArgumentException error) {
                        error.printStackTrace();
                        estimate = Double.NaN;
                        variance = Double.NaN;
                    }
                }
                z[xInd][yInd] = estimate;
                var[xInd][yInd] = variance;
                ++counter;
                if (listener != null) {
                    listener.notifyProgressPercentage((double) counter / total * 100);
                }
                if (backToSingeStep) {
                    break;
                }
            }
            if (backToSingeStep) {
                break;
            }
        }
        return new double[][][]{z, var};
    }

    public static double[][][] krigeAtPoints(double[] xk, double[] yk,
                                             double[] xi, double[] yi,
                                             double[] wi, VariogramModel variogram,
                                             ProgressListener listener) {
        // xi, yi and wi must have equal lengths, with wi[i] the value at (xi[i], yi[i]).
        if (xi.length != yi.length || xi.length != wi.length) {
            throw new IllegalArgumentException(messages[2]);
        }

        // Convert the vector
        DoubleMatrix1D w = toVector(wi);

        if (Thread.currentThread().isInterrupted()) {
            throw new RuntimeException(messages[1]);
        }

        // Notify listener, if any, of progress
        if (listener != null) {
            // Reports 0.5 percent; invertCovariance then reports 1 and 1.5, and the solve stage
            // runs from 3 up to just under 100.
            listener.notifyProgressPercentage(50.0 / 100.0);
        }

        // Invert the covariance
        DoubleMatrix2D LUk = invertCovariance(xi, yi, variogram, listener);

        // xk and yk are separate axes, so xk.length by yk.length points are all kriged against
        // this one inverse.
        return krigeWithSystem(xk, yk, xi, yi, variogram, listener, w, LUk);
    }

    public static double[][][] krigeWithSystem(double[] xk, double[] yk,
                                               double[] xi, double[] yi,
                                               VariogramModel variogram,
                                               ProgressListener listener,
                                               DoubleMatrix1D w, DoubleMatrix2D LUk) {
        // Passes flatSurface false, so a target that exactly hits a sample gets zero in its
        // right-hand entry.
        return krigeWithNuggetFlag(xk, yk, xi, yi, variogram, listener, w, LUk, false);
    }

    public static double[][][] krigeWithNuggetFlag(double[] xk, double[] yk,
                                                   double[] xi, double[] yi,
                                                   VariogramModel variogram,
                                                   ProgressListener listener,
                                                   DoubleMatrix1D w, DoubleMatrix2D LUk, boolean flatSurface) {
        // flatSurface true maps to coefficient 0, which keeps the full nugget at coincident
        // points; false maps to 1, which removes it.
        return krigeWithNuggetScale(xk, yk, xi, yi, variogram, listener, w, LUk, flatSurface ? 0.0 : 1.0);
    }

    public static double[][][] krigeWithNuggetScale(double[] xk, double[] yk,
                                                    double[] xi, double[] yi,
                                                    VariogramModel variogram,
                                                    ProgressListener listener,
                                                    DoubleMatrix1D w, DoubleMatrix2D LUk, double nuggetCoef) {
        boolean backToSingeStep = SamplePoints.singleStep;
        // An out-of-range coefficient is only logged, and the computation goes on with it.
        if (nuggetCoef > 1 || nuggetCoef < 0) {
            logger.warning(messages[6]);
        }
        int ISIZE = xk.length;
        int JSIZE = yk.length;
        double[][] z = new double[ISIZE][JSIZE];
        double[][] var = new double[ISIZE][JSIZE];
        double nugg = variogram.getNugget();
        // At an exact sample location the right-hand entry is nugget * (1 - coef); e.g. nugget 0.4
        // and coef 0.25 give 0.3, and coef 1 gives 0.
        double nuggDecreesed = nugg * nuggetCoef;
        double x, y;
        double prog;
        // Reused for every target point; each entry is overwritten before ordinaryEstimate reads
        // it.
        DoubleMatrix1D k = new DenseDoubleMatrix1D(xi.length);
        for (int i = 0; i < ISIZE; ++i) {
            x = xk[i];
            for (int j = 0; j < JSIZE; ++j) {
                y = yk[j];
                for (int ii2 = 0; ii2 < xi.length; ++ii2) {
                    double dx = x - xi[ii2];
                    double dy = y - yi[ii2];
                    // Only exact coordinate equality counts; a point a tiny distance away takes
                    // the variogram value instead.
                    if (dx == 0.0 && dy == 0.0) {
                        k.set(ii2, nugg - nuggDecreesed);
                        if (backToSingeStep) {
                            k.set(ii2, variogram.semivarianceAt2D(x - xi[ii2], y - yi[ii2]));
                        }
                    } else {
                        k.set(ii2, variogram.semivarianceAt2D(x - xi[ii2], y - yi[ii2]));
                    }
                    if (backToSingeStep) {
                        break;
                    }
                }
                double[] estimate = ordinaryEstimate(LUk, k, w);
                z[i][j] = estimate[0];
                var[i][j] = estimate[1];
                if (Thread.currentThread().isInterrupted()) {
                    throw new RuntimeException(messages[1]);
                }
                if (backToSingeStep) {
                    break;
                }
            }
            // Rows map onto 3 to 100 percent; e.g. with 4 rows the values are 3, 27.25, 51.5 and
            // 75.75.
            prog = 3 + (double) i / ISIZE * (100 - 3);
            if (listener != null) {
                listener.notifyProgressPercentage(prog);
            }
            if (backToSingeStep) {
                break;
            }
        }
        return new double[][][]{z, var};
    }

    /**
     * LUk must be the inverse of the samples' semivariance matrix and k the target's semivariances
     * to each sample. For one sample with matrix entry g and right-hand k, the weight is 1, the
     * estimate equals that sample's value, and the variance is 2k - g.
     */
    public static double[] ordinaryEstimate(DoubleMatrix2D LUk, DoubleMatrix1D k, DoubleMatrix1D w) {
        int N = w.size();
        DoubleMatrix1D id = new DenseDoubleMatrix1D(N);
        id.assign(1.0);

        DoubleMatrix1D UK = Algebra.DEFAULT.mult(LUk, id);

        double sumUK = Algebra.DEFAULT.mult(id, UK);

        double vk = (Algebra.DEFAULT.mult(k, UK));
        // With U = LUk times ones, the weights are LUk*k + lambda*U; this lambda makes them sum to
        // one when the matrix is symmetric, because ones·LUk·k then equals k·U.
        double lambda = (1 - vk) / sumUK;

        DoubleMatrix1D LUkV = Algebra.DEFAULT.mult(LUk, k);

        DoubleMatrix1D lambda_UK = UK.copy();
        lambda_UK.assign(Functions.mult(lambda));
        lambda_UK.assign(LUkV, Functions.plus);
        double zk = Algebra.DEFAULT.mult(w, lambda_UK);

        // Variance is k·LUk·k minus (k·U - 1)^2 / (ones·U).
        double var = Algebra.DEFAULT.mult(k, LUkV) - (vk - 1) * (vk - 1) / sumUK;
        return new double[]{zk, var};
    }

    /**
     * The matrix filled here holds semivariances of the coordinate differences, not covariances.
     * Two samples at the same location give identical rows, which makes the matrix singular.
     */
    public static DoubleMatrix2D invertCovariance(double[] xi, double[] yi, VariogramModel variogram, ProgressListener listener) {
        boolean backToSingeStep = SamplePoints.singleStep;
        DoubleMatrix2D K;
        try {
            K = new DenseDoubleMatrix2D(xi.length, xi.length);
        } catch (OutOfMemoryError e) {
            // An n by n dense matrix needs n^2 doubles; an OutOfMemoryError while allocating
            // becomes a ValidationException that carries both dimensions.
            throw new ValidationException(String.format(
                    messages[5],
                    xi.length, xi.length));
        }
        // Build kriging matrix
        for (int ii1 = 0; ii1 < xi.length; ++ii1) {
            for (int ii2 = 0; ii2 < xi.length; ++ii2) {
                K.set(ii1, ii2, variogram.semivarianceAt2D(xi[ii1] - xi[ii2], yi[ii1] - yi[ii2]));
                if (backToSingeStep) {
                    break;
                }
            }
            if (backToSingeStep) {
                break;
            }
        }

        // The interrupt is checked once, after the whole matrix is filled.
        if (Thread.currentThread().isInterrupted()) {
            throw new RuntimeException(messages[1]);
        }

        // Notify the listener, if any, that the kriging matrix is built
        if (listener != null) {
            listener.notifyProgressPercentage(1.0);
        }

        // Invert K (built kriging matrix) into LUk
        DoubleMatrix2D LUk;
        try {
            // Colt reports a singular matrix with IllegalArgumentException, which is rethrown with
            // a message and the original cause.
            LUk = Algebra.DEFAULT.inverse(K);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(messages[3], e);
        }

        // Notify the listener, if any, that the kriging matrix is inverted
        if (listener != null) {
            listener.notifyProgressPercentage(1.5);
        }
        return LUk;
    }

    /**
     * Copies wi element by element into a Colt dense vector of the same length.
     */
    public static DoubleMatrix1D toVector(double[] wi) {
        boolean backToSingeStep = SamplePoints.singleStep;
        DoubleMatrix1D w = new DenseDoubleMatrix1D(wi.length);
        for (int i = 0; i < wi.length; ++i) {
            w.set(i, wi[i]);
            if (backToSingeStep) {
                break;
            }
        }
        return w;
    }

    /**
     * Kriges one 3D point from scratch; krige3DWithSystem takes the prepared w and LUk, so those
     * can be built once and reused across points.
     */
    public static double krige3DPoint(double ex, double ey, double ez,
                                      double[] xi, double[] yi, double[] zi, double[] wi,
                                      VariogramModel variogram, ProgressListener listener) {
        // All four arrays must have the same length, and at least one sample is required.
        if (xi.length != yi.length || xi.length != wi.length || xi.length != zi.length) {
            throw new IllegalArgumentException(messages[2] +
                    xi.length + "" + yi.length + "" + zi.length + "" + wi.length);
        } else if (xi.length == 0) {
            throw new IllegalArgumentException(messages[7]);
        }

        // Convert the vector
        DoubleMatrix1D w = toAugmentedVector(wi);

        // Notify listener, if any, of progress
        if (listener != null) {
            listener.notifyProgressPercentage(50.0 / 100.0);
        }

        // Invert K
        DoubleMatrix2D LUk;
        try {
            // A KrigingException from inversion becomes an unchecked RuntimeException; the
            // IllegalArgumentException for a NaN semivariance passes through unchanged.
            LUk = invertAugmentedCovariance(xi, yi, zi, variogram);
        } catch (KrigingException e) {
            throw new RuntimeException(messages[8], e);
        }

        // Notify listener, if any, that the augmented covariance is inverted
        if (listener != null) {
            listener.notifyProgressPercentage(1.5);
        }

        return krige3DWithSystem(ex, ey, ez, xi, yi, zi, variogram, w, LUk);
    }

    /**
     * LUk must come from invertAugmentedCovariance and w from toAugmentedVector for the same
     * samples, both of size N+1.
     */
    public static double krige3DWithSystem(double ex, double ey, double ez,
                                           double[] xi, double[] yi, double[] zi,
                                           VariogramModel variogram,
                                           DoubleMatrix1D w, DoubleMatrix2D LUk) {
        boolean backToSingeStep = SamplePoints.singleStep;
        int N = xi.length;
        DoubleMatrix1D d = new DenseDoubleMatrix1D(N + 1);
        // Build the RHS
        for (int i = 0; i < N; ++i) {
            d.set(i, variogram.semivarianceAt3D(
                    ex - xi[i],
                    ey - yi[i],
                    ez - zi[i]));
            if (backToSingeStep) {
                break;
            }
        }
        // The final entry 1 matches the bordering row of ones and enforces the weights summing to
        // one.
        d.set(N, 1);

        // Solve for mu and lambda.
        DoubleMatrix1D r = Algebra.DEFAULT.mult(LUk, d);

        // Runs only with assertions enabled: the total minus the multiplier entry is the sum of
        // the N weights, which must be 1 within 1e-6.
        assert MathUtil.equalsWithin(r.zSum() - r.get(N), 1.0, 1e-06);

        // Weighted sum of the sample values
        double zk = Algebra.DEFAULT.mult(w, r);


        if (Thread.currentThread().isInterrupted()) {
            throw new RuntimeException(messages[1]);
        }

        // Because w ends in 0, the multiplier drops out of the dot product; e.g. weights 0.7 and
        // 0.3 on values 10 and 20 give 13.
        return zk;
    }

    /**
     * Builds the bordered system [[semivariances, ones], [ones, 0]] of size N+1 from 3D
     * semivariances and returns its inverse; a NaN semivariance for any pair throws
     * IllegalArgumentException at once.
     */
    public static DoubleMatrix2D invertAugmentedCovariance(double[] xi, double[] yi, double[] zi,
                                                           VariogramModel variogram) throws KrigingException {
        boolean backToSingeStep = SamplePoints.singleStep;
        int N = xi.length;

        // Build kriging matrix
        DoubleMatrix2D K = new DenseDoubleMatrix2D(N + 1, N + 1);
        for (int ii1 = 0; ii1 < N; ++ii1) {
            for (int ii2 = 0; ii2 < N; ++ii2) {
                double valueAt = variogram.semivarianceAt3D(
                        xi[ii1] - xi[ii2],
                        yi[ii1] - yi[ii2],
                        zi[ii1] - zi[ii2]);
                if (Double.isNaN(valueAt)) {
                    throw new IllegalArgumentException(String.format(messages[4],
                            xi[ii1],
                            xi[ii1], yi[ii1], zi[ii2],
                            xi[ii1], yi[ii2], zi[ii2]));
                }
                K.set(ii1, ii2, valueAt);
                if (backToSingeStep) {
                    break;
                }
            }
            if (backToSingeStep) {
                break;
            }
        }

        // The border of ones and the zero corner add the Lagrange row and column that force the
        // weights to sum to one.
        for (int ii = 0; ii < N; ++ii) {
            K.set(ii, N, 1.0);
            if (backToSingeStep) {
                break;
            }
        }
        for (int ii = 0; ii < N; ++ii) {
            K.set(N, ii, 1.0);
            if (backToSingeStep) {
                break;
            }
        }
        K.set(N, N, 0.0);

        if (Thread.currentThread().isInterrupted()) {
            throw new RuntimeException(messages[1]);
        }

        // Invert K (built kriging matrix) into LUk
        try {
            return Algebra.DEFAULT.inverse(K);
        } catch (IllegalArgumentException e) {
            // This path throws the checked KrigingException, whereas the 2D path throws
            // IllegalArgumentException.
            throw new KrigingException(messages[3], e);
        }
    }

    /**
     * Appends a 0, so the multiplier entry of a solution vector contributes nothing when dotted
     * with it; e.g. values {4, 6} become {4, 6, 0}.
     */
    public static DoubleMatrix1D toAugmentedVector(double[] wi) {
        boolean backToSingeStep = SamplePoints.singleStep;
        DoubleMatrix1D w = new DenseDoubleMatrix1D(wi.length + 1);
        for (int i = 0; i < wi.length; ++i) {
            w.set(i, wi[i]);
            if (backToSingeStep) {
                break;
            }
        }
        w.set(wi.length, 0);
        return w;
    }

    /**
     * A one-character input has its single char XORed with 0x1a; input of any other length is
     * returned unchanged.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    // Decodes a stored message with a rotating XOR key
    private static String charsToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal messages share one String instance.
        return new String(chars).intern();
    }

}
