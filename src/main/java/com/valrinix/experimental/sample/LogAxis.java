/*
 * An axis whose values are evenly spaced in logarithm. It wraps a RegularAxis over the natural
 * logs, and each read returns exp of the wrapped value. For example ofCount(p, 1, 100, 3) spreads
 * ln 1 to ln 100 over 3 values, giving about 1, 10 and 100. Inputs must be positive: Math.log of
 * zero is negative infinity and of a negative number is NaN.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.regex.Pattern;

public class LogAxis extends AbstractSampleRange {

    private static final String patternText = decode(prepare(""));
    /**
     * Compiled once when the class loads, from the patternText constant.
     */
    public static final Pattern PATTERN = Pattern.compile(patternText);
    private final RegularAxis axis;

    public LogAxis(CurveProvider provider, RegularAxis regularaxis) {
        super(provider);
        axis = regularaxis;
    }

    public static LogAxis ofCount(CurveProvider provider, double d, double d1, int i) {
        RegularAxis regularaxis = RegularAxis.ofCount(provider, Math.log(d), Math.log(d1), i);
        return new LogAxis(provider, regularaxis);
    }

    /**
     * The step is a ratio, since its log is the inner step. For example start 1, end 1000, step 10
     * gives round(ln 1000 / ln 10) + 1 = 4 values: 1, 10, 100, 1000.
     */
    public static LogAxis ofStep(CurveProvider provider, double d, double d1, double d2) {
        RegularAxis regularaxis = RegularAxis.ofStep(provider, Math.log(d), Math.log(d1), Math.log(d2));
        return new LogAxis(provider, regularaxis);
    }

    @Override
    public int size() {
        return axis.size();
    }

    @Override
    public int roundedValue(int i) {
        // exp of the inner value, rounded to the nearest int. For example an inner value of ln 10
        // gives 10.
        return (int) Math.round(Math.exp(axis.valueAt(i)));
    }

    @Override
    public float floatValueAt(int i) {
        return (float) Math.exp(axis.valueAt(i));
    }

    @Override
    public double valueAt(int i) {
        return Math.exp(axis.valueAt(i));
    }

    private static char[] prepare(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 43;
        }
        return chars;
    }

    // Restores the masked string constants.
    private static String decode(char chars[]) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
