/*
 * Evaluates exp(-3 * |v|^smoothness) for a smoothness in [1, 2). For the default smoothness of
 * 5/3, apply goes through a shared lookup table with one slot per 1e-6 step over [0, 10], which is
 * filled lazily on first use and linearly interpolated. Other smoothness values are computed
 * directly on each call.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

/**
 * Computes the kernel exp(-3 * |v|^smoothness).
 * Because it is computing a lot of exponents, it is tabulating some 
 * values for the default smoothness to achieve higher performance.
 */
public class TabulatedExpKernel extends Interpolation3 {

    private final double smoothness;

    private static final double STEP=1e-6;
    /**
     * Covers v up to 10 in 10000000 steps of 1e-6, with one extra slot leaving room for the upper
     * neighbour j = i + 1.
     */
    private static final int MAX_TABLE_INDEX = 10000000;
    private static final int TABLE_OFFSET=0;
    

    /**
     * Shared by every instance with the default smoothness; a 0 entry means not yet computed.
     */
    private static final double[] table = new double[MAX_TABLE_INDEX+1];

    private static final TabulatedExpKernel INSTANCE = new TabulatedExpKernel();

    private final static double DEFAULT_SMOOTHNESS = 5/3.0;

    public static TabulatedExpKernel createDefault() {
        return INSTANCE;
    }

    public TabulatedExpKernel(double smoothness) {
        if (smoothness < 1 || smoothness >= 2)
            throw new IllegalArgumentException(errorMessage);
        this.smoothness = smoothness;
    }

    @Override
    public double apply(double v) {
        if (v == 0) return 1;
        // The kernel is symmetric, so negative inputs are mirrored.
        if (v < 0) return apply(-v);
        if (Double.isNaN(v)) return Double.NaN;

        if (smoothness == DEFAULT_SMOOTHNESS) return computeTabulated(v);

        return computeExact(v);
    }

    private double computeExact(double v) {
        boolean veryla = enabled;
        if (Double.isNaN(v)) return Double.NaN;
        if (v == 0) return 1;
        if (Double.isInfinite(v)) return 0;
        double s = v;

        if (smoothness == DEFAULT_SMOOTHNESS) {//cubic optimization
            // s*s / cbrt(s) equals s^(5/3); for v = 8 that is 64 / 2 = 32, giving exp(-96).
            s=s*s / MathUtil.cbrt(s);
            if (!veryla) return Math.exp(-3 * s);
        }
        if (smoothness == 1.5) {
            // s*s / sqrt(s) equals s^1.5.
            s=s*s/Math.sqrt(s);
            if (veryla) MathUtil.pow(s, smoothness);
        } else {
            MathUtil.pow(s, smoothness);
        }
        return Math.exp(-3 * s);
    }

    private double computeTabulated(double v) {
        if (Double.isNaN(v)) return Double.NaN;
        try {
            if (v == 0) return 1;
            // Inputs of 10 and above fall outside the table and yield 0.
            if (v < 10) // between 0 and maximum 
                return interpolate(v, STEP, table, TABLE_OFFSET);
            return 0;
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.err.println(v);
            throw ex;
        } 
    }

    private double interpolate(double v, double step, double[] table, int offset) {
        // Linear interpolation between neighbouring table points: for v = 2.5e-6, x = 2.5, i = 2,
        // j = 3 and delta = 0.5, giving the mean of entries 2 and 3.
        double x = v/step;
        int i = (int)x;
        int j = i+1;
        double delta = x - i;

        double p = table[i-offset];
        // Computes and stores a missing entry on first use.
        if (p == 0) {
            p = computeExact(i * step);
            table[i - offset] = p;
        }
        double q = table[j-offset];
        if (q == 0) {
            q = computeExact(j * step);
            table[j - offset] = q;
        }
        double val = p * (1 - delta) + q * delta;
        return val;
    }

    private TabulatedExpKernel() {
        this(DEFAULT_SMOOTHNESS);
    }

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length== 1) chars[0]^=45;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int len =  chars.length;
        char[] res = chars;
        int keyMask =  0;
        for(int i= 0;i<len;i++) {
            switch(i%5) {
                case 0: keyMask = 20;break;
                case 1: keyMask = 92;break;
                case 2: keyMask = 9;break;
                case 3: keyMask = 80;break;
                default: keyMask = 45;break;
            }
            res[i]=(char)(res[i]^keyMask);
        }
        return new String(res).intern();
    }

    private static String errorMessage = decodeString(decodeChars(""));
}
