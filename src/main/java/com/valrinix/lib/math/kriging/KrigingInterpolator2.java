package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.process.function.Function2;
import java.util.ArrayList;

/**
 * Single point Kriging interpolator.
 *
 * <p>The model is built of a variogram function, defined position for which
 * a prediction is needed and a list of conditioning sample points.  The
 * estimate is calculated when evaluated in a point structured with its
 * coordinates in the same order as the parameters in the constructor of this
 * class.  Throws an <code>IllegalArgumentException</code> if the coordinate
 * positions of the model do not match the number of coordinates in the
 * evaluated sample point.</p>
 *
 * <p>The evaluated vector should be of dimension one, two, or three.  Points
 * with fewer than three coordinates are evaluated with the two-dimensional
 * semivariance and a zero third coordinate.</p>
 */
public class KrigingInterpolator2 implements Function2
{
    /**
     * Constructs a Kriging interpolator for a single position.
     *
     * @param variogram model function of the covariance space between
     *   sample points.
     * @param prediction position for which the Kriging estimate is
     *   formed.
     */
    public KrigingInterpolator2(final VariogramModel variogram,
            final double[] prediction)
    {
        if(prediction == null)
        {
            throw new IllegalArgumentException(messages[4]);
        } // end if

        if (prediction.length < 1 || prediction.length > 3)
        {
            throw new IllegalArgumentException(
                    messages[5] + prediction.length + messages[0]);
        }
        
        this.variogram = variogram;

        this.target = (double[]) prediction.clone();
    } // end constructor

    /** {@inheritDoc} */
    @Override
    public double evaluate(final double[] x)
    {
        if(x == null)
            throw new IllegalArgumentException(messages[2]);
        if(target.length != x.length)
            throw new IllegalArgumentException(
                    messages[3] + target.length + messages[1] + x.length
                    + messages[0]);

        double W;
        final double variance = variogram.getSill();
        final double dx = target[0] - x[0];
        final double dy = (x.length < 2) ? 0.0 : target[1] - x[1];
        final double dz = (x.length < 3) ? 0.0 : target[2] - x[2];

        W = variance - ((x.length < 3)
                        ? variogram.semivarianceAt2D(dx, dy)
                        : variogram.semivarianceAt3D(dx, dy, dz));

        // zero lag uses the nugget
        if(dx == 0.0 && dy == 0.0 && dz == 0.0)
            W = variance - variogram.getNugget();

        if(samples.size() == 0) return W / variance;  // no sample points

        // else solve the Kriging system (calculate a modifier)

        Matrix y = new Matrix(1, samples.size());

        for(int i = 0; i < samples.size(); ++i)
        {
            final double dxi = ((double[]) samples.get(i))[0] - x[0];
            final double dyi = (x.length < 2) ? 0.0
                    : ((double[]) samples.get(i))[1] - x[1];
            final double dzi = (x.length < 3) ? 0.0
                    : ((double[]) samples.get(i))[2] - x[2];
            final double Wi = variance - ((x.length < 3)
                    ? variogram.semivarianceAt2D(dxi, dyi)
                    : variogram.semivarianceAt3D(dxi, dyi, dzi));
            y.set(0, i, Wi);
        } // end for
        return (W - y.multiply(factor).getDoubleValue(0, 0)) /
                (variance - y.multiply(weights).multiply(y.toFloat()).getDoubleValue(0, 0));
    } // end evaluate

    /**
     * Adds a sample point for the Kriging system to the estimate.
     *
     * @param x new sample point to be added for the estimation of the
     *    position supplied to the constructor.  The clone of this array is
     *    stored as the new sample point.
     * @see #getWeights
     */
    public void addSample(double[] x)
    {
        if(x == null)
            throw new IllegalArgumentException(messages[2]);
        if(target.length != x.length)
            throw new IllegalArgumentException(
                    messages[3] + target.length + messages[1] + x.length
                    + messages[0]);

        double c0 = variogram.getSill(); // zero lag covariance

        if(samples.size() > 0)
        {
            Matrix y = new Matrix(samples.size(), 1);

            for(int i = 0; i < samples.size(); ++i)
            {
                final double dxi = ((double[]) samples.get(i))[0] - x[0];
                final double dyi = (x.length < 2) ? 0.0
                        : ((double[]) samples.get(i))[1] - x[1];
                if (x.length < 3)
                {
                    y.set(i, 0, c0 - variogram.semivarianceAt2D(dxi, dyi));
                }
                else
                {
                    double dzi = ((double[]) samples.get(i))[2] - x[2];
                    y.set(i, 0, c0 - variogram.semivarianceAt3D(dxi, dyi, dzi));
                }
            } // end for

            final Matrix a1 = weights.multiply(y);
            final Matrix AX = y.toFloat().multiply(a1);
            final double lambda = 1.0 / (c0 - AX.getDoubleValue(0, 0));
            final Matrix A1 = a1.multiply(a1.toFloat());
            final Matrix A = weights.scaledAdd(lambda, A1);
            final Matrix B = a1.scale(-lambda);
            final Matrix BX = B.toFloat();
            final Matrix D = new Matrix(new double[]{lambda}, 1, 1);
            // adds Kriging lambda column vector, row vector and new entry
            final Matrix newWeights = Matrix.concatenateBlocks(new Matrix[]{A, B, BX, D}, 2, 2);

            // extend the covariances with the new sample's covariance to the target
            final double dx = target[0] - x[0];
            final double dy = (x.length < 2) ? 0.0 : target[1] - x[1];
            final double dz = (x.length < 3) ? 0.0 : target[2] - x[2];
            final double g0 = (x.length < 3)
                              ? variogram.semivarianceAt2D(dx, dy)
                              : variogram.semivarianceAt3D(dx, dy, dz);
            final Matrix newLagrange = Matrix.concatenateBlocks(new Matrix[]{lagrange, new Matrix(new double[]{
                    c0 - g0}, 1, 1)}, 2, 1);

            this.weights = newWeights;
            this.lagrange = newLagrange;
            this.factor = weights.multiply(lagrange);

            samples.add((double[]) x.clone());  // make a private copy
        } // end if
        else
        {
            // first Kriging sample
            this.weights = new Matrix(new double[]{1.0 / c0}, 1, 1);

            final double dx = target[0] - x[0];
            final double dy = (x.length < 2) ? 0.0 : target[1] - x[1];
            final double dz = (x.length < 3) ? 0.0 : target[2] - x[2];
            final double g0 = c0 - ((x.length < 3)
                            ? variogram.semivarianceAt2D(dx, dy)
                            : variogram.semivarianceAt3D(dx, dy, dz));
            // zero lag uses the nugget
            final double G0 = (dx == 0.0 && dy == 0.0 && dz == 0.0)
                            ? (c0 - variogram.getNugget()) : g0;

            this.lagrange = new Matrix(new double[]{G0}, 1, 1);
            this.factor = weights.multiply(lagrange);

            residual = c0 - lagrange.multiply(factor).getDoubleValue(0, 0);

            samples.add((double[]) x.clone());  // make a private copy
        } // end else
    } // end addSample

    /**
     * Obtains the inverse covariance matrix of the sample points added so
     * far, in the order the points have been added.
     *
     * @return the inverse weight matrix of this estimator, or
     *   <code>null</code> before the first sample point is added.
     */
    public Matrix getWeights()
    {
        return weights;
    } // end getWeights

    /** Variogram function that defines the variance structure */
    VariogramModel variogram;

    /** Inverse covariance matrix of the current sample points */
    private Matrix weights;

    /** List of sample points for estimation */
    ArrayList samples = new ArrayList();

    /** Point to estimate */
    private double[] target;

    /** Residual variance computed with the first sample point */
    private double residual;

    /** Covariances between the current sample points and the target */
    private Matrix lagrange;

    /** Kriging weight vector for the current sample points */
    private Matrix factor;

    private static final int[] KEYS3 = new int[]{0x5a, 0x06, 0x63, 0x66, 0x79};

    private static String[] messages = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    // first step of decoding an encrypted message string
    private static char[] decodeChars(String s)
    {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            data[0] ^= 0x79;
        }
        return data;
    }

    // XORs each character with a repeating key
    private static String decodeString(char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= KEYS3[i%KEYS3.length];
        }
        return new String(chars).intern();
    }
} // end class KrigingInterpolator2
