/*
 * Defines the contract shared by penalty implementations and holds three shared instances, CUBIC,
 * SMOOTH and SHARP. Every subclass must supply a value-only form, a form that adds gradients, and
 * two forms that work on values divided by per-element scales. plotPenalties samples all three
 * over one interval and charts their values and gradients side by side.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.BooleanBinding;

import org.jfree.data.xy.XYSeries;

/**
 * Barrier (penalty) functions evaluated over arrays of values.
 */
public abstract class PenaltyFunction {

    /**
     * Barrier function using the cubic term t<sup>3</sup> (1 - t/2),
     * continued linearly as t - 1/2 beyond t = 1.
     * <p/>
     * The function is of the C<sup>2</sup> type - continuously differentiable up to the 2nd order.
     */
    public static final PenaltyFunction CUBIC = new CubicBumpPenalty();

    /**
     * Smooth barrier function.
     */
    public static final PenaltyFunction SMOOTH = new BaselineComponent();

    /**
     * Sharp barrier function.
     */
    public static final PenaltyFunction SHARP = new GridSource2();

    /**
     * Series labels for plotPenalties, built once at class initialization by passing each literal
     * through toXorChars and then xorToString.
     */
    private static String[] strings = new String[]{
        xorToString(toXorChars("")), xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))};

    private static char[] toXorChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) result[0] ^= (byte) 'G';
        return result;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result.
     */
    private static String xorToString(char[] chs) {
        int len = chs.length;
        for (int i = 0; len > i; i++)
            switch (i % 5) {
                case 0:
                    chs[i] ^= 54;
                    break;
                case 1:
                    chs[i] ^= 103;
                    break;
                case 2:
                    chs[i] ^= 19;
                    break;
                case 3:
                    chs[i] ^= 113;
                    break;
                default:
                    chs[i] ^= 71;
                    break;
            }
        return new String(chs).intern();
    }

    /**
     * In CubicBumpPenalty, x1 and x2 bound the allowed interval, barrier sets how steeply the
     * penalty rises past a bound, and a multiplies the result.
     */
    public abstract double evaluate(double[] values, double x1, double x2, double barrier, double a);

    /**
     * CubicBumpPenalty adds into gradientOutput rather than overwriting it.
     */
    public abstract double evaluateWithGradient(double[] values, double[] gradientOutput, double x1, double x2, double barrier, double a);

    public abstract double evaluateScaled(double[] values, double[] scale, double x1, double x2, double barrier, double a);

    public abstract double evaluateHessian(double[] values, double[] scale,
                                           double[] hessianOutput, double[] hessianScale,
                                           double x1, double x2, double barrier, double a);

    public static void plotPenalties(String[] args) {
        boolean i = ExecutionFlags.loopBreakFlag;
        XYSeries series1 = new XYSeries(strings[1]);
        XYSeries series2 = new XYSeries(strings[3]);
        XYSeries series3 = new XYSeries(strings[4]);
        XYSeries grad1 = new XYSeries(strings[0]);
        XYSeries grad2 = new XYSeries(strings[2]);
        XYSeries grad3 = new XYSeries(strings[5]);
        // Samples x from 0 to 6 in steps of 0.001, 6001 points in all, around the interval [2, 4].
        for (int x = 0; x <= 6000; x++) {

            // Fresh one-element arrays are created for each point because the gradient methods
            // accumulate into their output.
            double[] grad = new double[1];
            double[] grad2g = new double[1];
            double[] grad3g = new double[1];
            double xd = x * 1.0d / 1000.0d;

            // CUBIC uses barrier 5.0, while the other two use 2.5 with the same bounds and a
            // multiplier of 1.0.
            double v1 = CUBIC.evaluateWithGradient(new double[]{xd}, grad, 2, 4, 5.0, 1.0);
            double v2 = SMOOTH.evaluateWithGradient(new double[]{xd}, grad2g, 2, 4, 2.5, 1.0);
            double v3 = SHARP.evaluateWithGradient(new double[]{xd}, grad3g, 2, 4, 2.5, 1.0);

            series1.add(xd, v1);
            series2.add(xd,v2);
            series3.add(xd, v3);
            grad1.add(xd, grad[0]);
            grad2.add(xd, grad2g[0]);
            grad3.add(xd, grad3g[0]);

            if (i) break;
        }
        // Passes all six series to the chart helper: the three values first, then the three
        // gradients.
        BooleanBinding.showChartInverted(true, new XYSeries[]{series1, series2, series3, grad1, grad2, grad3});
    }

}
