/*
 * Fits y = scale · x^exponent to positive points by taking natural logs of both coordinates and
 * passing them to a Polynomial fit, then turns the fitted coefficients back into scale and
 * exponent. With swap set, the two log columns change places before fitting, and standardError
 * reads the data columns in the matching order. standardError and errorBand measure the spread of
 * log residuals, and predict evaluates the power law directly.
 */
package com.valrinix.util.math;

public class PowerLawFit {
    private double scale;
    private double exponent;
    private final boolean swapAxes;
    private static String[] encodedStrings = new String[]{decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars(""))};

    /**
     * Only the first count rows of points are used. A zero or negative coordinate throws, because
     * its log is undefined.
     */
    public PowerLawFit(int count, boolean swap, double[][] points) throws IllegalArgumentException {
        int flag = AbstractFittedFunction.count;
        double[][] lx = new double[count][2];
        int degree = 2;
        swapAxes = swap;

        for (int i = 0; i < count; ++i) {
            if (points[i][0] <= 0.0) {
                throw new IllegalArgumentException(encodedStrings[2] + points[i][0] + encodedStrings[1] + i + encodedStrings[0]);
            }

            if (points[i][1] <= 0.0) {
                throw new IllegalArgumentException(encodedStrings[2] + points[i][1] + encodedStrings[1] + i + encodedStrings[3]);
            }

            if (swap) {
                // Swapped rows store the log of the second coordinate first.
                lx[i][0] = Math.log(points[i][1]);
                lx[i][1] = Math.log(points[i][0]);
                if (flag != 0) {
                    lx[i][0] = Math.log(points[i][0]);
                    lx[i][1] = Math.log(points[i][1]);
                }
            } else {
                lx[i][0] = Math.log(points[i][0]);
                lx[i][1] = Math.log(points[i][1]);
            }
            if (flag != 0) {
                break;
            }
        }
        // linear fit in log-log space
        Polynomial p = new Polynomial(count, 2, 2, true);
        double[] c = p.fit(lx);
        // scale = exp(c[2]) and exponent = c[1], so predict returns exp(c[2])·x^c[1].
        scale = Math.exp(c[2]);
        exponent = c[1];
    }

    public double getScale() {
        return scale;
    }

    public double getExponent() {
        return exponent;
    }

    /**
     * Symmetric band {+sigma·error, −sigma·error}: error 0.5 and sigma 2 give {1.0, −1.0}.
     */
    public double[] errorBand(double[][] data, int sigma) {
        double error = standardError(data);
        return new double[]{(double) sigma * error, -((double) sigma * error)};
    }

    /**
     * Root mean square of the log-space residuals, divided by n − 2 for the two fitted parameters.
     * With two rows the divisor is zero, giving infinity or NaN.
     */
    public double standardError(double[][] data) {
        int cc = AbstractFittedFunction.count;

        double[] residuals = new double[data.length];
        double[] f = new double[data.length];
        double r = 0.0;
        double sumSquares = 0.0;
        int[] pos;
        if (swapAxes) {
            pos = new int[]{0, 1};
            if (cc != 0) {
                pos = new int[]{1, 0};
            }
        } else {
            pos = new int[]{1, 0};
        }

        for (int i = 0; i < data.length; ++i) {
            // Predicted log response from the log of the predictor column.
            f[i] = exponent * Math.log(data[i][pos[1]]) + Math.log(scale);
            residuals[i] = Math.abs(f[i] - Math.log(data[i][pos[0]]));
            sumSquares += residuals[i] * residuals[i];

            if (cc != 0) {
                return Math.sqrt(sumSquares / (double) (data.length - 2));
            }
        }

        return Math.sqrt(sumSquares / (double) (data.length - 2));
    }

    /**
     * Example: scale 2, exponent 3 and x = 2 give 16.
     */
    public double predict(double x) {
        return scale * Math.pow(x, exponent);
    }

    private static char[] decryptChars(String encrypted) {
        char[] c = encrypted.toCharArray();
        if (c.length == 1) {
            c[0] ^= 'u';
        }
        return c;
    }

    // Decodes an entry of the string table with a repeating five-value XOR key.
    private static String decryptString(char[] ec) {
        int cc = ec.length;

        for (int i = 0; i < cc; ++i) {
            char ch = ec[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 117;
                    break;
            }

            ec[i] = (char) (ch ^ key);
        }

        return (new String(ec)).intern();
    }
}
