/*
 * A ValueLimit that accepts a Double when a Range2 interval contains it. isValid casts its
 * argument and delegates to contains, getValue exposes the interval, and toString formats it with
 * a pattern decoded once at class load.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.Range2;

/**
 * ValueLimit that uses a range to do its work.
 *
 */
public class MathValueHolder extends ValueLimit {
    /**
     * Set only in the constructor; a null interval makes every contains call throw
     * NullPointerException.
     */
    private Range2 value;
    private static String format = decode(toChars(""));

    public MathValueHolder(Range2 interval) {
        value = interval;
    }

    public boolean contains(Double number) {
        // Whether the range's ends count as inside is decided by Range2.contains.
        return value.contains(number);
    }

    public Range2 getRange() {
        return value;
    }

    @Override
    public String toString() {
        // The Range2 object is the format's only argument.
        return String.format(format, value);
    }

    @Override
    public Object getValue() {
        return getRange();
    }

    @Override
    public boolean isValid(Object number) {
        // A non-Double argument throws ClassCastException.
        return contains((Double)number);
    }
    
    private static char[] toChars(String one) {

        char ac[] = one.toCharArray();
        // Only a one-character input is XORed with 0x72 before decode.
        if(ac.length == 1)
            ac[0] ^= 0x72;
        return ac;
    }

    // XORs each character with a repeating five-value key
    private static String decode(char ac[]) {

        int i = ac.length;
        for(int j=0;j<i;j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 114;
                    break;
            }
            ac[j] ^= key;
        }

        String s = new String(ac);
        return s.intern();
    }
}
