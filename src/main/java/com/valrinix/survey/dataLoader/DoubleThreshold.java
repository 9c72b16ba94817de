/*
 * A ValueLimit that accepts a Double only when it lies below a fixed threshold by more than 1e-8.
 * isValid casts its argument and delegates to isBelow, and toString formats the threshold with a
 * pattern built once at class load by toChars and then decode.
 */
package com.valrinix.survey.dataLoader;

/**
 * ValueLimit test for doubles against a fixed threshold.
 *
 */
public class DoubleThreshold extends ValueLimit {
    private final double value;
    /**
     * Built when the class loads and passed to String.format with the threshold as its only
     * argument.
     */
    private static String format = decode(toChars(""));

    public DoubleThreshold(Double threshold) {
        this.value = threshold;
    }

    // true when the number lies below the threshold by more than 1e-8
    public boolean isBelow(Double number) {
        // For threshold 5.0, the number 4.99 gives diff -0.01 and passes, while 5.0 minus 5e-9
        // gives diff -5e-9, which is not below -1e-8, so it fails.
        final double diff = number - value;
        boolean result = diff < -1.0E-8;
        return result;
    }

    public Double getThreshold() {
        return Double.valueOf(value);
    }

    @Override
    public String toString() {
        return String.format(format, Double.valueOf(value));
    }

    @Override
    public Object getValue() {
        return getThreshold();
    }

    @Override
    public boolean isValid(Object number) {
        // A non-Double argument throws ClassCastException, and a null one fails with
        // NullPointerException when isBelow unboxes it.
        return isBelow((Double)number);
    }
    
   
    /**
     * Only a one-character input gets an extra XOR with 0x56 before decode; longer inputs pass
     * through unchanged.
     */
    private static char[] toChars(String one) {

        char ac[] = one.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x56;
        return ac;
    }

    // XORs each character with a repeating five-value key
    private static String decode(char ac[]) {

        int i = ac.length;
        for(int j=0;j<i;j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 86;
                    break;
            }
            ac[j] ^= key;
        }

        String s = new String(ac);
        // Interning lets equal decoded strings share one instance.
        return s.intern();
    }
}
