/*
 * Abstract linear mapping between two scales, with factories that build the affine implementation
 * from explicit origins and spans or from two sampled ranges.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.util.math.DoubleRange;

public abstract class LinearMapping {

    public abstract double forward(double value);

    /**
     * Turns a target-scale value back into the source scale, undoing forward.
     */
    public abstract double inverse(double fracValue);

    public static LinearMapping createLinear(double start1, double range1, double start2, double range2) {
        return new AffineMapping(start1, range1, start2, range2);
    }

    /**
     * Pairs two ranges with equal interval counts, mapping start to start and using each step as
     * its span, so node k maps to node k; start 0 step 2 onto start 10 step 5 sends 4 to 20.
     * Unequal counts raise IllegalArgumentException.
     */
    public static LinearMapping fromRanges(DoubleRange range1, DoubleRange range2) {
        if(range1.countIntervals() != range2.countIntervals()) {
        throw new IllegalArgumentException(decodedMessage);
        }
        return createLinear(range1.getStart(), range1.getStep(), range2.getStart(), range2.getStep());
    }




    private static String decodedMessage = decodeString(decodeChars(""));

    private static char[] decodeChars(String input) {
        char[] buffer = input.toCharArray();
        if(buffer.length ==  1) {
        buffer[0] = (char) (buffer[0] ^ 122);
        }
        return buffer;
    }

    private static String decodeString(char[] buffer) {
        for(int i=0; i < buffer.length; i++) {
            int key;
            switch(i % 5) {
              case 0: key = 76; break;
              case 1: key = 1; break;
              case 2: key = 32; break;
              case 3: key = 118; break;
              case 4: key = 122; break;
              default: key = 0;
            }
            buffer[i] = (char)(buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
