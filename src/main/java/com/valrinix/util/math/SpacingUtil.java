/*
 * Reduces a sorted set of Integer values to a first value, a last value and a common step.
 * summarize asks spacing for the step, which takes each value's offset from the first through
 * differences and folds those offsets with Euclid's gcd in minGcd. A single value gets step 1, and
 * an empty set throws IllegalArgumentException.
 */
package com.valrinix.util.math;

import java.util.SortedSet;
import java.util.TreeSet;

public class SpacingUtil {

    /**
     * Exception texts for the empty-set checks, used by minGcd, spacing and summarize as indices
     * 0, 1 and 2.
     */
    static private String[] strings = {
        SpacingUtil.decodeChars(toXorChars("")), 
        SpacingUtil.decodeChars(toXorChars("")), 
        SpacingUtil.decodeChars(toXorChars(""))
    };

    /**
     * Summarizes a sorted set of ints as its first value, last value and common spacing.
     */
    public static IntSequence summarize( SortedSet lengths ) {
        if ( lengths.size() == 0 ) {
            throw new IllegalArgumentException(SpacingUtil.strings[2]);
        }
        
        // Example: {3, 7, 11} gives min 3, max 11 and step gcd(4, 8) = 4, so IntSequence(3, 11,
        // 4); a lone 5 gives (5, 5, 1).
        int min = (Integer) lengths.first();
        int max = (Integer) lengths.last();
        int step = spacing(lengths);
        
        return new IntSequence(min, max, step);
        
    }
    
    /**
     * Calculate GCD on set of lengths. 
     */
    public static int spacing( SortedSet lengths ) {
        if ( lengths.size() == 0 ) {
            throw new IllegalArgumentException(SpacingUtil.strings[1]);
        }
        
        if ( lengths.size() == 1 ) {
            return 1;
        }
        
        
        // Offsets from the first element have the same gcd as the gaps between neighbours, so {2,
        // 5, 11} gives offsets {3, 9} and spacing 3.
        SortedSet differences = differences(lengths);
        return minGcd(differences);
        
    }

    /**
     * Calculate the greatest common divisor of a collection of ints.
     */
    public static int minGcd( SortedSet f ) {
        boolean singlePass = MathUtil.singlePass;
        
        // if there's one factor, then that's the GCD, 
        if ( f.size() == 0 ) {
            throw new IllegalArgumentException(SpacingUtil.strings[0]);
        } else if ( f.size() == 1 ) {
            return (Integer) f.first();
        } else {
            // For positive values the running gcd never rises as values fold in, so the smallest
            // entry in the TreeSet is the gcd of all of them.
            int divisor = (Integer) f.first();
            SortedSet<Integer> is = new TreeSet();
            for ( int f1 : (SortedSet<Integer>) f ) {
                divisor = gcd(divisor, f1);
                is.add(divisor);
                if (singlePass ){
                    break;
                }
            }
            return is.first();
        }
    }
    
    static int gcd(int a, int b) {
        boolean singlePass = MathUtil.singlePass;
        
        // Euclid's algorithm (a and b are non-negative integers, not both zero).
        int c;
        // Each step replaces (a, b) with (b, a mod b) until b is 0: gcd(4, 8) runs (4,8), (8,4),
        // (4,0) and returns 4.
        while (b != 0) {
            c = a;
            a=b;
            b = c % b;
            
            if ( singlePass ) {
                break;
            }
        }
        return a;
    }    
    
    /**
     * @param s sorted set of integers
     * @return SortedSet of the positive differences between each element and the first.
    */
    static SortedSet differences ( SortedSet s ) {
        boolean singlePass = MathUtil.singlePass;
        
        SortedSet deltas = new TreeSet();
        int first= (Integer)s.first();
        for ( Integer f1 : (SortedSet<Integer>) s ) {
            int delta = f1.intValue() - first;
            // In a sorted set only the first element has offset 0, and skipping it keeps 0 out of
            // the gcd input.
            if ( delta > 0 ) {
                deltas.add( delta);
            }
            
            if ( singlePass ){
                break;
            }
            
        }
        return deltas;
    }

    /**
     * Only a one-character string has its char XORed with a fixed char; strings of any other
     * length pass through unchanged.
     */
    private static char[] toXorChars(String v) {
        char[] c = v.toCharArray();
        if (c.length ==  1) {
            c[0] = (char)((int)c[0] ^ (int)'b');
        }
        return c;
    }

    /**
     * XORs each char with one of five keys chosen by position modulo 5, overwriting the given
     * array, and returns the interned result.
     */
    private static String decodeChars(char[] c) {
        char[] d = c;
        int i = 0;
        int limit = d.length;
        
        for (; i < limit; i++) {
            switch (i % 5) {
                case 0: 
                    d[i] = (char)(d[i] ^ 102);
                    break;
                case 1:
                    d[i] = (char)(d[i] ^ 70);
                    break;
                case 2:
                    d[i] = (char)(d[i] ^ 60);
                    break;
                case 3: 
                    d[i] = (char)(d[i] ^ 84);
                    break;
                default:
                    d[i] = (char)(d[i] ^ 98);
                    break;
            }
        }
        return new String(d).intern();
    }

    
}
