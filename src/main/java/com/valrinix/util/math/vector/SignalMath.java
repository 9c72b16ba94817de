package com.valrinix.util.math.vector;

import com.valrinix.lib.math.MonomialTable;

import java.util.logging.Logger;

/**
 * Functions for working with discrete-time, finite 1-dimensional
 * signals. In this framework, signals are stored as arrays of doubles
 * or floats.
 **/
public class SignalMath {
    private static Logger logger =
        Logger.getLogger(SignalMath.class.getName());

    private static String[] strings = {
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars(""))
            };

    /**
     * Correlates sig[0] with sig[1] for lags -d..d.
     */
    public static double[] correlateCentered(int d, double[][] sig) {
        double[] s1 = sig[0];
        double[] s2 = normalizeReversed(sig[1]);
        int N = s1.length;
        assert (s2.length==N);
        double[] zeros = new double[s1.length];

        // Signals are passed as (real, imaginary) pairs; only the real
        // part of the result is kept
        double[] hs =
            ConvolutionOps.linearConvolveSplit(new double[][] { s1, zeros },
                                    new double[][] { normalizeReversed(s2),
                                                     zeros })[0];

        double[] h = new double[2 * d + 1];

        if (d + 1 > N) {
            System.arraycopy(hs, 0, h, d + 1 - N, 2 * N - 1);
        } else {
            System.arraycopy(hs, N - d - 1, h, 0, 2 * d + 1);
        }

        return h;
    }

    /**
     * Returns the signal reversed and divided by its padded length.
     */
    public static double[] normalizeReversed(double[] s) {
        double u;
        int N = s.length;
        double P = paddedLength(N);
        double[] u1 = new double[N];
        int i = 0;

        while (i < N) {
            u = s[N - 1 - i] / P;
            u1[i++] = u;
        }

        return u1;
    }

    /**
     * Returns a power of two large enough to hold a padded signal of
     * length N.
     */
    public static double paddedLength(int N) {
        if (N == 1) {
            return 2;
        } else {
            int x = N - 1;
            double p = 4;

            while (x > 0) {
                x /= 2;
                p *= 2;
            }

            return p;
        }
    }

    /**
     * Direct convolution of f[0] and f[1]; the shorter signal is padded
     * to the length of the longer one. With cut set, only a window of
     * the longer signal's length is returned, starting at peaked_sample
     * when that is not -1.
     */
    private static double[] convolveCore(int d, double[][] f, boolean cut,
                                         final int peaked_sample) {
        int i;
        int l;
        int N;
        int U = f[0].length + f[1].length - 1;
        double[] X = new double[U];
        boolean equava = false;

        if (f[0].length == f[1].length) {
            l = f[0].length / 2;
            N = f[1].length;
            equava = true;
        } else if (f[0].length > f[1].length) {
            if (!cut) {
                d += f[0].length - f[1].length;
            }
            l = f[1].length / 2;
            N = f[0].length;
            f[1] = padToLength(f[1], f[0].length, true);
        } else {

            // f[0].length<f[1].length
            if (!cut) {
                d += f[1].length - f[0].length;
            }
            l = f[0].length / 2;
            N = f[1].length;
            f[0] = padToLength(f[0], f[1].length, false);
        }

        double[] output = new double[2 * d + 1];

        // Nonzero lags, filled from both ends of the output
        for (i = 0; i < d; i++) {
            for (int j = 0; j < N - (d - i); j++) {
                output[i] += f[0][j] * f[1][j + (d - i)];
                output[2 * d - i] += f[0][j + (d - i)] * f[1][j];
            }
        }

        // Zero lag
        for (int k = 0; k < N; k++) {
            output[d] += f[0][k] * f[1][k];
        }

        if (!equava) {
            X = copyTruncated(output, U);
        }

        double[] sig1;
        if (peaked_sample != -1) {
            l = peaked_sample;
        }

        if (cut) {
            sig1 = new double[N];
            if (!equava) {
                for (int s = 0; s < N; s++) {
                    sig1[s] = X[s + l];
                }
            } else {
                for (i = 0; i < N; i++) {
                    sig1[i] = output[i + l];
                }
            }

            return sig1;
        } else if (!equava) {
            return X;
        } else {
            return output;
        }
    }

    public static double[] convolveCentered(int d, double[][] f) {
        return convolveCore(d, f, false, -1);
    }

    /**
     * Convolution cut to the longer signal's length; the shorter signal
     * must have odd length.
     */
    public static double[] convolveOddLength(double[][] f) {
        int d;

        if (f[0].length > f[1].length) {
            if (f[1].length % 2 == 0) {
                throw new IllegalArgumentException(strings[1]);
            }

            d = f[0].length - 1;
        } else if (f[0].length < f[1].length) {
            if (f[0].length % 2 == 0) {
                throw new IllegalArgumentException(strings[2]);
            }

            d = f[1].length - 1;
        } else {
            if (f[0].length % 2 == 0) {
                throw new IllegalArgumentException(strings[0]);
            }

            d = f[0].length - 1;
        }

        // Pass back the result vector
        return convolveCore(d, f, true, -1);
    }

    public static double[] convolveReversed(int d, double[][] f) {
        int i;

        // To reverse second element of signal, simply build a
        // reversed copy
        double[] Y = new double[f[1].length];
        int k = f[1].length - 1;

        for (i = 0; i < f[1].length; i++) {
            Y[i] = f[1][k--];
        }

        return convolveCore(d, new double[][] { f[0], Y }, false, -1);
    }

    public static double[] correlateSame(double[][] sig) {
        int i;

        // Deduce max distance from length of sig
        int d;
        if (sig[0].length > sig[1].length) {
            d = sig[0].length - 1;
        } else if (sig[0].length < sig[1].length) {
            d = sig[1].length - 1;
        } else {
            d = sig[0].length - 1;
        }

        // To reverse second element of signal, simply build a
        // reversed copy
        double[] Y = new double[sig[1].length];
        int k = sig[1].length - 1;

        for (i = 0; i < sig[1].length; i++) {
            Y[i] = sig[1][k--];
        }

        return convolveCore(d, new double[][] { sig[0], Y }, true, -1);
    }

    public static double[] correlateAtLag(double[][] sig, int L) {
        int i;

        // Deduce max distance from length of sig
        int d;
        if (sig[0].length > sig[1].length) {
            d = sig[0].length - 1;
        } else if (sig[0].length < sig[1].length) {
            d = sig[1].length - 1;
        } else {
            d = sig[0].length - 1;
        }

        // To reverse second element of signal, simply build a
        // reversed copy
        double[] Y = new double[sig[1].length];
        int k = sig[1].length - 1;

        for (i = 0; i < sig[1].length; i++) {
            Y[i] = sig[1][k--];
        }

        return convolveCore(d, new double[][] { sig[0], Y }, true, L);
    }

    /**
     * Pads x with zeros to length L, in front when before is set,
     * otherwise at the end.
     */
    public static double[] padToLength(double[] x, int L, boolean before) {
        int i;
        double[] v = new double[L];
        int pad = L - x.length;

        for (i = 0; i < L; i++) {
            if (before) {
                if (i < pad) {
                    v[i] = 0;
                } else {
                    v[i] = x[i - pad];
                }
            } else {
                if (i < x.length) {
                    v[i] = x[i];
                } else {
                    v[i] = 0;
                }
            }
        }

        return v;
    }

    /**
     * Calculates the Pearson correlation coefficient of the data,
     * (assuming missing values are coded in the arrays as
     * Double.NaN --- missing values are pairwise deleted).
     */
    public static double pearsonCorrelation(double[] x, double[] y) {
        int i;

        // Remove all pairs with at least one element missing
        int N = x.length;

        // Find the sample totals and sums
        MonomialTable mt = new MonomialTable(2, 2);

        for (i = 0; i < N; i++) {
            if ((x[i] == x[i]) && (y[i] == y[i])) {
                mt.accumulate(new double[] { x[i], y[i] });
            }
        }

        double EX = mt.getMean(new int[] { 1, 0 });
        double EY = mt.getMean(new int[] { 0, 1 });

        // Sample (co)variances
        double covXY = mt.getMean(new int[] { 1, 1 }) - EX * EY;
        double varX = mt.getMean(new int[] { 2, 0 }) - EX * EX;
        double varY = mt.getMean(new int[] { 0, 2 }) - EY * EY;

        return covXY / Math.sqrt(varX * varY);
    }

    /**
     * Calculates the Pearson correlation coefficient of the data,
     * (assuming missing values are coded in the arrays as
     * Float.NaN --- missing values are pairwise deleted). An infinite
     * result is returned as NaN.
     */
    public static float pearsonCorrelation(float[] x, float[] y) {
        int i;
        float r;

        // Check that input data is same size
        if (x.length != y.length) {
            throw new IllegalArgumentException(strings[4]);
        }

        // Remove all pairs with at least one element missing
        int N = x.length;

        // Find the sample totals and sums
        float sx = 0;
        float sy = 0;
        float sxy = 0;
        float sxx = 0;
        float syy = 0;
        int n = 0;

        for (i = 0; i < N; i++) {
            if ((x[i] == x[i]) && (y[i] == y[i])) {
                n += 1;
                sx += x[i];
                sy += y[i];
                sxx += x[i] * x[i];
                syy += y[i] * y[i];
                sxy += x[i] * y[i];
            }
        }
        r = (n * sxy - sx * sy)
            / (float) Math.sqrt((n * sxx - sx * sx) * (n * syy - sy * sy));

        if (Float.isInfinite(r)) {
            r = Float.NaN;
        }

        return r;
    }

    /**
     * Copies X into a new array of length L, truncating or zero-filling.
     */
    public static double[] copyTruncated(double[] X, int L) {
        int i;
        double[] Y = new double[L];

        for (i = 0; i < L; i++) {
            if (i < X.length) {
                Y[i] = X[i];
            } else {
                break;
            }
        }

        return Y;
    }

    /**
     * Finds the lag of maximum windowed correlation, refined by
     * parabolic interpolation. Returns null when no maximum is found.
     */
    public static double[] findPeak(int d, double[][] f, int s, int e, int peaked_sample,
                                    final double[] sig1) {
        int i;
        double[] z = slidingCorrelate(d, f, s, e, peaked_sample, sig1);
        double min = Double.NEGATIVE_INFINITY;

        // Find the maximum point in z
        int max1 = -1;

        for (i = 0; i < z.length; i++) {
            if (min < z[i]) {
                min = z[i];
                max1 = i;
            }
        }

        if (max1 < 0) {
            return null;
        }

        return interpolatePeak(max1, z);
    }

    /**
     * Finds the lag of maximum windowed correlation, refined by
     * parabolic interpolation. Returns null when no maximum is found.
     */
    public static float[] findPeak(int d, float[] f1, float[] f2, int s, int e,
                                   int peaked_sample, final float[] sig1) {
        int i;

        float[] z = correlateWindow(d, f1, f2, s, e, peaked_sample, sig1);
        float min = Float.NEGATIVE_INFINITY;

        // Find the maximum point in z
        int max1 = -1;

        for (i = 0; i < z.length; i++) {
            if (min < z[i]) {
                min = z[i];
                max1 = i;
            }
        }

        if (max1 < 0) {
            return null;
        }

        return interpolatePeak(max1, z);
    }

    /**
     * Fits a parabola through the sample and its neighbours and returns
     * { position, value } of its vertex.
     */
    public static double[] interpolatePeak(int peak_sample, double[] z) {
        double ysli = z[peak_sample];
        double[] ret =
            new double[] { peak_sample, ysli };

        if ((peak_sample > 0) && (peak_sample < z.length - 1)) {
            double v0 = z[peak_sample - 1];
            double v2 = z[peak_sample + 1];
            double a = (v0 - 2 * ysli + v2) / 2;
            double b = (v2 - v0) / 2;
            double dx = -b / (2 * a);

            ysli += dx * (b + dx * a);
            ret[0] = peak_sample + dx;
            ret[1] = ysli;
        }

        return ret;
    }

    /**
     * Returns the interpolated { position, value } of the maximum, or
     * { -1, NaN } when there is none.
     */
    public static float[] findPeak(float[] z) {
        int i;

        float max = Float.NEGATIVE_INFINITY;

        int peak_sample = -1;

        for (i = 0; i < z.length; i++) {
            if (max < z[i]) {
                max = z[i];
                peak_sample = i;
            }
        }

        if (peak_sample < 0) {
            return new float[] { -1, Float.NaN };
        }

        return interpolatePeak(peak_sample, z);
    }

    /**
     * Fits a parabola through the sample and its neighbours and returns
     * { position, value } of its vertex.
     */
    public static float[] interpolatePeak(int i, float[] y) {
        float dx;
        float ysli = (float) y[i];

        if ((i > 0) && (i < y.length - 1)) {
            float a = (y[i - 1] - 2 * ysli + y[i + 1]) / 2;
            float b = (y[i + 1] - y[i - 1]) / 2;
            dx = -b / (2 * a);

            ysli += dx * (b + dx * a);

            return new float[] { i + dx, ysli };
        }

        return new float[] { i, ysli };
    }

    public static double[] slidingCorrelate(int r, double[][] y, int s, int e,
                                            int devicePad) {
        return slidingCorrelate(r, y, s, e, devicePad, null);
    }

    public static double[] slidingCorrelate(int r, double[][] y, int s, int e,
                                            int devicePad, final double[] z) {
        return correlateWindow(r, y[0], y[1], s, e, devicePad, z);
    }

    public static double[] correlateRange(int r, double[][] y, int s, int e) {
        return slidingCorrelate(r, y, s, e, 0);
    }

    /**
     * Correlates y1 with y2 for lags -r..r over samples [s,e] of y1,
     * optionally weighted by the window z.
     */
    public static double[] correlateWindow(int r, double[] y1, double[] y2,
            int s, int e, int devicePad, final double[] z) {
        int i;
        int j;

        if ((z != null) && (z.length != e - s + 1)) {
            logger.warning(strings[3]);
        }

        double[] ret = new double[2 * r + 1];

        i = 0;

        while (i < 2 * r + 1) {
            int x = r - i;
            double t = 0;

            // Take sum of corresponding elements from the first part of
            // y[0],y[1] to last part of y[1],y[0]. Boundary not allowed
            // to be passed in either direction, but cross terms can go
            // either way
            int midstart = Math.max(0, -x - devicePad);
            int midend = Math.min(y1.length - 1,
                                  y2.length - 1 - x - devicePad);

            midstart = Math.max(midstart, s);
            midstart = Math.max(midstart, s - x);
            midend = Math.min(midend, e);
            midend = Math.min(midend, e - x);

            for (j = midstart; j <= midend; j++) {
                if (z != null) {
                    if ((j - s < z.length) && (j + x - s < z.length)) {
                        t += (y1[j] * y2[j + x + devicePad] * z[j - s]
                              * z[j + x - s]);
                    }
                } else {
                    t += y1[j] * y2[j + x + devicePad];
                }
            }

            ret[i++] = t;
        }

        return ret;
    }

    /**
     * Correlates y1 with y2 for lags -r..r over samples [s,e] of y1,
     * optionally weighted by the window z.
     */
    public static float[] correlateWindow(int r, float[] y1, float[] y2, int s,
                                          int e, int devicePad, final float[] z) {
        int i;
        int j;

        if ((z != null) && (z.length != e - s + 1)) {
            logger.warning(strings[3]);
        }

        float[] ret = new float[2 * r + 1];

        i = 0;

        while (i < 2 * r + 1) {
            int x = r - i;
            float t = 0;

            // Take sum of corresponding elements from the first part of
            // y[0],y[1] to last part of y[1],y[0]. Boundary not allowed
            // to be passed in either direction, but cross terms can go
            // either way
            int midstart = Math.max(0, -x - devicePad);
            int midend = Math.min(y1.length - 1,
                                  y2.length - 1 - x - devicePad);

            midstart = Math.max(midstart, s);
            midstart = Math.max(midstart, s - x);
            midend = Math.min(midend, e);
            midend = Math.min(midend, e - x);

            for (j = midstart; j <= midend; j++) {
                if (z != null) {
                    if ((j - s < z.length) && (j + x - s < z.length)) {
                        t += (y1[j] * y2[j + x + devicePad] * z[j - s]
                              * z[j + x - s]);
                    }
                } else {
                    t += y1[j] * y2[j + x + devicePad];
                }
            }

            ret[i++] = t;
        }

        return ret;
    }

    private static char[] prepareChars(String s) {
        char[] Y = s.toCharArray();

        if (Y.length == 1) {
            Y[0] ^= 58;
        }

        return Y;
    }

    private static String decodeChars(char[] chars) {
        int Y = chars.length;

        for (int i = 0; i < Y; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = ((char) (chars[i] ^ 61));
                break;

            case 1:
                chars[i] = ((char) (chars[i] ^ 74));
                break;

            case 2:
                chars[i] = ((char) (chars[i] ^ 25));
                break;

            case 3:
                chars[i] = ((char) (chars[i] ^ 51));
                break;

            default:
                chars[i] = ((char) (chars[i] ^ 58));
            }
        }

        return new String(chars).intern();
    }
}
