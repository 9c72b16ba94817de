/*
 * Converts between JSci Complex arrays and plain double arrays, and applies element-wise products
 * and conjugates to them. Every method except the two InPlace ones allocates its returned array
 * and leaves its arguments' slots unchanged. The InPlace methods overwrite the first argument's
 * slots. Pairwise methods check lengths first and throw IllegalArgumentException before touching
 * any element. A null array or null element raises NullPointerException.
 */
package com.valrinix.util.math.vector;

import JSci.maths.Complex;

/**
 * A utility class with methods to do certain operations on arrays of Complex
 * numbers.
 *
 */
public class ComplexArrays {
    /**
     * Holds the exception messages for the length checks: index 0 is used by the methods that
     * return a new array, and index 1 by the in-place ones.
     */
    private static String[]messages={decode(xorChars("")),decode(xorChars(""))};
    public static Complex[] toComplexArray( final double[] data ) {
        final Complex[] result = new Complex[ data.length ];
        for( int i = 0; i < data.length; i++ ) {
            // Each real value becomes a number with a zero imaginary part, so 2.5 becomes 2.5+0i.
            result[i] = new Complex( data[i], 0 );
        }
        return result;
    }

    public static double[] realParts( final Complex[] data ) {
        final double[] result = new double[ data.length ];
        for( int i = 0; i < data.length; i++ ) {
            result[i] = data[i].real();
        }
        return result;
    }

    public static Complex[] copyComplex( final Complex[] input ) {
        final Complex[] result = new Complex[ input.length ];
        for( int i = 0; i < input.length; i++ ) {
            // A new Complex is built from the parts of each element, so the result shares no
            // element objects with the input.
            result[i] = new Complex( input[i].real(), input[i].imag() );
        }
        return result;
    }

    /**
     * Returns a new array of the given size padded with 0,0's.
     * input must not be null. If input's length is greater than size, the
     * copy is truncated to size.
     */
    public static Complex[] padTo(final Complex[] input, final int size) {
        final Complex[] result = new Complex[size];
        // For an input of length 3, size 2 keeps only elements 0 and 1, while size 5 copies all
        // three and zero-fills slots 3 and 4. A negative size fails at the allocation above with
        // NegativeArraySizeException.
        if( size <= input.length ) {
            // just a copy
            for( int i = 0; i < size; i++ ) {
                result[i] = new Complex( input[i].real(), input[i].imag() );
            }
            return result;
        } else {
            for( int i = 0; i < input.length; i++ ) {
                result[i] = new Complex( input[i].real(), input[i].imag() );
            }
            // Every slot past the input gets its own zero object rather than one shared instance.
            for( int i = input.length; i < size; i++ ) {
                result[i] = new Complex( 0, 0 );
            }
            return result;
        }
    }

    public static double maxMagnitude( final Complex[] data ) {
        // Moduli are never negative, so starting at 0 loses nothing, and an empty array yields 0.
        double max = 0;
        for( int i = 0; i < data.length; i++ ) {
            if( data[i].mod() > max ) {
                max = data[i].mod();
            }
        }
        return max;
    }

    public static double[] magnitudes( final Complex[] data ) {
        final double[] result = new double[data.length];
        for( int i = 0; i < data.length; i++ ) {
            result[i] = data[i].mod();
        }
        return result;
    }

    public static double[][] toRealImagPair( final Complex[] data ) {
        final double[] realData = new double[data.length];
        final double[] imagData = new double[data.length];
        for( int i = 0; i < data.length; i++ ) {
            realData[i] = data[i].real();
            imagData[i] = data[i].imag();
        }
        // Row 0 holds the real parts and row 1 the imaginary parts, which is the split layout that
        // FFT reads and returns.
        return new double[][]{ realData, imagData };
    }

    public static Complex[] multiply2( final Complex[] a, final Complex[] b ) {
        if( a.length != b.length ) {
            throw new IllegalArgumentException(messages[0]);
        }
        final Complex[] result = new Complex[a.length];
        for( int i = 0; i < a.length; i++ ) {
            // This is an element-wise product, not a dot product: result[i] depends only on a[i]
            // and b[i].
            result[i] = a[i].multiply(b[i]);
        }
        return result;
    }

    public static Complex[] multiplyConjugate( final Complex[] a, final Complex[] b ) {
        if( a.length != b.length ) {
            throw new IllegalArgumentException(messages[0]);
        }
        final Complex[] result = new Complex[a.length];
        for( int i = 0; i < a.length; i++ ) {
            // For example, a=1+2i and b=3+4i give (1+2i)(3-4i) = 11+2i.
            result[i] = a[i].multiply(b[i].conjugate());
        }
        return result;
    }

    public static void multiplyInPlace( final Complex[] a, final Complex[] b ) {
        if( a.length != b.length ) {
            throw new IllegalArgumentException(messages[1]);
        }
        for( int i = 0; i < a.length; i++ ) {
            // Only the slots of a are replaced, so the caller's array a changes and b does not.
            a[i] = a[i].multiply(b[i]);
        }
    }

    public static void multiplyConjugateInPlace( final Complex[] a, final Complex[] b ) {
        if( a.length != b.length ) {
            throw new IllegalArgumentException(messages[1]);
        }
        for( int i = 0; i < a.length; i++ ) {
            a[i] = a[i].multiply(b[i].conjugate());
        }
    }

    public static Complex[] conjugate2( final Complex[] a ) {
        final Complex[] result = new Complex[a.length];
        for( int i = 0; i < a.length; i++ ) {
            result[i] = a[i].conjugate();
        }
        return result;
    }
    // string decoding helpers
    private static char[]xorChars(String s) { char[] c= s.toCharArray(); if (c.length== 1) c[0]^=0x1d; return c; }
    /**
     * XORs each char with a five-entry key selected by its position modulo 5, then interns the
     * resulting string.
     */
    private static String decode(final char[] c) { for (int i=0, len=c.length; len>i; i++) c[i]=(char) (c[i]^new char[]{0x34,0x14,0x6,0x32,0x1d}[i%5]); return new String(c).intern(); }
}
