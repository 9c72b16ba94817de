/*
 * Base for functions of a double[][] input that carry a text label and a multiplier. Subclasses
 * supply value; scaledValue multiplies it by scale (default 1.0), and rawValue returns it
 * unscaled. The default label is built once at class initialisation through decodeChars and then
 * decodeString. Static initialisation finishes before any instance exists, so each new instance
 * starts with that value.
 */
package com.valrinix.util.math;

public abstract class LabeledFunction {
    private String label = strings;
    protected double scale = 1.0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public abstract double valueAt(double[][] x, double[] args);

    public abstract double value(double[][] x);

    public double scaledValue(double[][] x) {
        return value(x) * scale;
    }

    public double rawValue(double[][] x) {
        return value(x);
    }

    public static int count;

    private static String strings = decodeString(decodeChars(""));

    /**
     * A one-character input has that character XORed with 106; input of any other length is
     * returned unchanged.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length ==  1) {
            char c = chars[0];
            c ^= 106;
            chars[0] = c;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles by index mod 5, then interns the result,
     * so the argument array is modified.
     */
    private static String decodeString(char[] chars) {
        char[] chars2 = chars;
        int n = chars2.length;
        for (int i = 0; i < n; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 93;
                    break;
                case 1:
                    c ^= 81;
                    break;
                case 2:
                    c ^= 84;
                    break;
                case 3:
                    c ^= 7;
                    break;
                default:
                    c ^= 106;
                    break;
            }
            chars[i] = c;
        }

        return new String(chars).intern();
    }
}
