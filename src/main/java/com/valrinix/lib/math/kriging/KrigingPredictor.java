/*
 * Predicts values at arbitrary points from scattered 2D or 3D samples by kriging, with covariance
 * between locations taken as the variogram sill minus the semivariance. The constructor checks the
 * inputs, copies the values and transposes the coordinates, then buildCovariance either keeps a
 * supplied inverse covariance matrix or builds and inverts one. Each prediction builds the
 * covariance vector between the samples and the query point and multiplies it by that inverse to
 * get the sample weights. predict and predictConservative both return a value and a standard
 * deviation from predictWithVariance, while covarianceVector returns only the weights.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

public class KrigingPredictor {

    /**
     * Holds a copy of the caller's sample values, so later edits to the caller's array do not
     * change predictions.
     */
    private double[] values;
    private int pointCount;
    private VariogramModel variogram;
    /**
     * Point-major layout: coordinates[i] holds the axes of sample i, unlike the axis-major array
     * passed to the constructor.
     */
    private double[][] coordinates;
    /**
     * Has size pointCount by pointCount and is shared between predictions once it has been built.
     */
    private Matrix inverseCovariance;
    private Matrix valueMatrix;
    private int dimensions;

    private static String[] strings = {

            decodeString(prepareChars("")), //0
            decodeString(prepareChars("")), //1
            decodeString(prepareChars("")), //2
            decodeString(prepareChars("")), //3
            decodeString(prepareChars("")), //4
            decodeString(prepareChars("")) //5
    };

    /**
     * Passes a null inverse so that buildCovariance builds and inverts the covariance matrix
     * itself.
     */
    public KrigingPredictor(VariogramModel variogram, double[] values, double[][] coordinates) {
        this(null, variogram, values, coordinates);
    }

    /**
     * Expects coordinates[axis][sample], with each axis row holding values.length entries. A
     * supplied inverse skips the inversion, but it is used as given without being checked against
     * these samples.
     */
    public KrigingPredictor(Matrix inverseCovariance, VariogramModel variogram, double[] values, double[][] coordinates) {
        boolean done = SamplePoints.debugFlag;
        if (values == null)
            throw new IllegalArgumentException(strings[5]);
        if (variogram == null)
            throw new IllegalArgumentException(strings[0]);
        if (coordinates == null)
            throw new IllegalArgumentException(strings[1]);

        this.pointCount = values.length;
        this.dimensions = coordinates.length;
        for (double[] ar : coordinates) {
            if (ar.length != pointCount)
                throw new IllegalArgumentException(strings[3]);
            if (done) break;
        }
        // Only 2 or 3 axes are accepted, so later code only has to handle those two point shapes.
        if (dimensions > 3 || dimensions < 2)
            throw new IllegalArgumentException(strings[4] + dimensions + strings[2]);

        this.variogram = variogram;
        //Clone arrays so that they can't change out from under us
        this.values = values.clone();
        // Transposes the input, so {{x0,x1},{y0,y1}} becomes {{x0,y0},{x1,y1}}.
        this.coordinates = new double[pointCount][dimensions];
        for (int i = 0; i < pointCount; ++i) {
            for (int j = 0; j < dimensions; ++j) {
                this.coordinates[i][j] = coordinates[j][i];
                if (done) break;
            }
            if (done) break;
        }

        //This is where this constructor differs from the above.
        this.inverseCovariance = inverseCovariance;
        buildCovariance();
    }

    /**
     * Builds and inverts the covariance matrix of the sample points unless an
     * inverse was supplied, then wraps the values as a column matrix.
     */
    private synchronized void buildCovariance() {
        boolean done = SamplePoints.debugFlag;
        //If we don't yet have the inverse, calculate it...
        if (inverseCovariance == null) {
            Matrix zMatrix = new Matrix(pointCount, pointCount);
            final double sill = variogram.getSill();
            // The diagonal is the sill itself. Each off-diagonal pair is computed once and written
            // to both (i,j) and (j,i), which keeps the matrix symmetric.
            for (int i = 0; i < pointCount; ++i) {
                zMatrix.set(i, i, sill);
                for (int j = i + 1; j < pointCount; ++j) {
                    double[] pointi;
                    double[] pointj;

                    // After the constructor's check dimensions is 2 or 3, so this only chooses
                    // between 2D and 3D points.
                    if (dimensions <= 2) {
                        pointi = new double[]{coordinates[i][0],coordinates[i][1]};
                        pointj = new double[]{coordinates[j][0],coordinates[j][1]};

                    } else {
                        pointi = new double[]{coordinates[i][0],coordinates[i][1],coordinates[i][2]};
                        pointj = new double[]{coordinates[j][0],coordinates[j][1],coordinates[j][2]};
                    }

                    double samp = sill - variogram.semivarianceBetween(pointi, pointj);
                    zMatrix.set(i, j, samp);
                    zMatrix.set(j, i, samp);
                    if (done) break;
                }
                if (done) break;
            }

            try {
                // Any RuntimeException from the inversion is printed and then rethrown, so
                // construction fails instead of leaving a null inverse.
                inverseCovariance = zMatrix.invert();

            } catch (RuntimeException re) {
                re.printStackTrace();
                throw re;
            }

        }

        // Wraps the values as an n-by-1 column that predictWithVariance transposes to form the
        // weighted sum.
        valueMatrix = new Matrix(values, values.length, 1);
    }


    public double[] predict(double[] point) {
        return predictWithVariance(true, point);
    }

    /**
     * Returns the kriging weights, which are the inverse covariance matrix times the
     * sample-to-point covariance vector, not the predicted value.
     */
    public Matrix covarianceVector(double[] point) {
        boolean done = SamplePoints.debugFlag;
        Matrix covarianceVector = new Matrix(pointCount, 1);
        final double sill = variogram.getSill();

        for (int i = 0; i < pointCount; ++i) {

            double dx = coordinates[i][0] - point[0];
            double dy = dimensions > 1 ? coordinates[i][1] - point[1] : 0;
            double dz = dimensions > 2 ? coordinates[i][2] - point[2] : 0;
            double covariance;

            double[] a, b;

            // build 2 or 3 dimensional points
            if (dimensions <= 2) {
                a = new double[]{coordinates[i][0], coordinates[i][1]};
                b = new double[]{point[0], point[1]};

            } else {
                a = new double[]{coordinates[i][0], coordinates[i][1], coordinates[i][2]};
                b = new double[]{point[0], point[1], point[2]};
            }

            covariance = variogram.semivarianceBetween(a, b);
            // Comparing exact coordinates means a query at a sample's location uses the nugget as
            // its semivariance. In 2D, dz is always 0.
            if (dx == 0 && dy == 0 && dz == 0)
                covariance = variogram.getNugget(); // coincident points use the nugget
            covarianceVector.set(i, 0, sill - covariance);
            if (done) break;
        }

        return inverseCovariance.multiply(covarianceVector);

    }

    private double[] predictWithVariance(boolean variance2, double[] point) {
        boolean done = SamplePoints.debugFlag;
        Matrix covarianceVector = new Matrix(pointCount, 1);
        final double sill = variogram.getSill();

        for (int i = 0; i < pointCount; ++i) {

            double dx = coordinates[i][0] - point[0];
            double dy = dimensions > 1 ? coordinates[i][1] - point[1] : 0;
            double dz = dimensions > 2 ? coordinates[i][2] - point[2] : 0;
            double covariance;

            double[] a, b;

            // build 2 or 3 dimensional points
            if (dimensions <= 2) {
                a = new double[]{coordinates[i][0], coordinates[i][1]};
                b = new double[]{point[0], point[1]};

            } else {
                a = new double[]{coordinates[i][0], coordinates[i][1], coordinates[i][2]};
                b = new double[]{point[0], point[1], point[2]};
            }

            covariance = variogram.semivarianceBetween(a, b);
            if (dx == 0 && dy == 0 && dz == 0)
                covariance = variogram.getNugget(); // coincident points use the nugget
            covarianceVector.set(i, 0, sill - covariance);
            if (done) break;
        }

        // For each sample i, result(i) is its weight, and the prediction is the sum of values[i]
        // times that weight.
        final Matrix result = inverseCovariance.multiply(covarianceVector);
        final Matrix prediction = valueMatrix.toFloat().multiply(result);

        // The kriging variance is the sill minus the covariance vector dotted with the weights.
        // Round-off can make it negative, for example sill 1 and dot product 1.02 give -0.02, and
        // its square root is NaN, which is then reported as 0.
        double variance = variogram.getSill() - covarianceVector.toFloat().multiply(result).getDoubleValue(0, 0);
        variance = Math.sqrt(variance);
        if (Double.isNaN(variance))
            variance = 0;

        final double value = prediction.getDoubleValue(0, 0);
        return new double[]{value, variance};

    }

    /**
     * Predicts the value with its standard deviation widened by a factor of 1.9.
     */
    public double[] predictConservative(double[] to) {
        // Scales only the standard deviation and leaves the value alone, so 0.5 becomes 0.95.
        double[] ret = predictWithVariance(false, to);
        final double lambda = 1.9;
        ret[1] *= lambda;
        return ret;
    }

    /**
     * Can be passed to the four-argument constructor to reuse the inversion for the same samples
     * and variogram.
     */
    public Matrix getInverseCovariance() {
        return inverseCovariance;
    }

    private static char[] prepareChars(String chars) { char[] chars2 = chars.toCharArray(); if (chars2.length ==  1) { char tChar = chars2[0]; chars2[0] = (char) ((int) tChar ^ (int) 0x1F); } return chars2;}
    private static String decodeString( char[] a) {
        for (int i = 0, len = a.length; i < len; i++) {
            a[i] ^= i % 5 == 0 ? 37 : i % 5 == 1 ? 55 : i % 5 == 2 ? 6 : i % 5 == 3 ? 95 : 31;
        }
        return new String(a).intern();
    }
}
