/*
 * Feeds successive points to one Monomial, adding each value to a running sum and counting the
 * calls. getSum reads the sum, and getMean and the string form divide it by the count. The string
 * form also puts the exponent vector in front of that mean.
 */
package com.valrinix.lib.math;

import com.valrinix.util.serialisation.Memento;

public class MonomialAccumulator {

    private Monomial monomial;
    /**
     * Package-visible running total, starting at 0.
     */
    double sum = 0;
    /**
     * Number of accumulate calls; getMean divides by it, so before the first call the mean is
     * 0.0/0, which is NaN.
     */
    private int count;
    
    public MonomialAccumulator(int[] p) {
        monomial = new Monomial(p);
    }
    
    public void accumulate(double[] p) {
        boolean singleStep = MonomialTable.singleStep;
        // Each point raises count by one even when the monomial gives 0 for a too-short point, so
        // such points pull the mean down.
        sum += monomial.evaluate(p);
        count++;
        if (singleStep) Memento.counter++;
    }
    
    @Override
    public String toString() {
        boolean singleStep = MonomialTable.singleStep;
        String str = monomial + (String)strings + sum / count;
        if (Memento.counter != 0) MonomialTable.singleStep = !singleStep;
        return str;
    }    
    
    private static String strings = decode(prepare(""));
    
    public double getSum() {
        return sum;
    }
    
    public double getMean() {
        return sum / count;
    }    

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, then
            // the string is interned.
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
