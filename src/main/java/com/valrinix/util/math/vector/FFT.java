/*
 * Computes forward and inverse discrete Fourier transforms on data held as a two-row double array,
 * with row 0 holding real parts and row 1 imaginary parts. A static initializer tries once to load
 * a JNI library and records the outcome in nativeLoaded. fftReal and ifftReal use the native
 * routines only when that load succeeded and the length is at most MAX_NATIVE_LENGTH; otherwise
 * they go through JSci's FourierMath with Complex objects. fftComplex checks only the load flag,
 * while ifftRaw, sortInput and unsortInput call native code directly. main runs repeated forward
 * and inverse passes on a sawtooth and prints them.
 */
package com.valrinix.util.math.vector;

import JSci.maths.Complex;
import JSci.maths.FourierMath;

import com.valrinix.util.SystemUtils;

public class FFT {
    // FFT DIRECTION
    public static final int FORWARD  = 0;
    public static final int INVERSE  = 1;
    public static final int MAX_NATIVE_LENGTH = 8192;
    /**
     * Written only by the static block and read by the methods that choose between native and
     * FourierMath paths.
     */
    private static boolean nativeLoaded = false;
    private static String separator=decode(xorChars(""));

    static {
        nativeLoaded = false;
        // Only UnsatisfiedLinkError is caught, so a missing library leaves the class usable
        // through the Java fallback, while other errors still propagate.
        try {
            SystemUtils.loadJNI(decode(xorChars("")));
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            System.err.println(decode(xorChars("")));
        }
    }

    /**
     * The native methods take and return the two-row real/imaginary layout.
     */
    private native static double[][] n_fft(double[][] complexData);
    private native static double[][] n_ifft(double[][] complexData);
    private native static void n_sort(double[][] complexData);
    private native static void n_unsort(double[][] complexData);

    public static void normalize( final double[][] complexData ) {
        // The length comes from the real row: for n=8, every element is multiplied by 0.125.
        final int normalizeBy = complexData[0].length;
        ComplexArrays2.scaleInPlace( complexData, 1.0 / normalizeBy );
    }

    public static void scale( final double[][] complexData ) {
        // This multiplies by n, the inverse of normalize, so calling normalize and then scale
        // returns the original magnitudes up to rounding.
        final double scaleBy = complexData[0].length;
        ComplexArrays2.scaleInPlace( complexData, scaleBy );
    }

    private static void multiplyAll( final double[] in, final double val ) {
        for(int i = 0; i < in.length; i++) {
            in[i] = val * in[i];
        }
    }

    public static double[][] fftReal( final double[] data ) {
        // A length of 16384 exceeds 8192 and takes this branch even when the native library is
        // loaded.
        if( data.length > MAX_NATIVE_LENGTH || !nativeLoaded ) {
            final Complex[] result = FourierMath.transform( data );
            return ComplexArrays.toRealImagPair( result );
        } else {
            final double[][] dataComplex = new double[2][data.length];
            // Row 0 is the caller's array itself, not a copy, and row 1 is a fresh zero array.
            dataComplex[0] = data;
            dataComplex[1] = new double[data.length];
            return n_fft( dataComplex );
        }
    }

    public static double[][] fftComplex( final double[][] data ) {
        if( nativeLoaded ) {
            return n_fft(data);
        } else {
            final Complex[] inputComplex = toComplexArray(data);
            final Complex[] result = FourierMath.transform( inputComplex );
            return ComplexArrays.toRealImagPair( result );
        }
    }

    public static double[] ifftReal( final double[][] data ) {
        if( data[0].length > MAX_NATIVE_LENGTH || !nativeLoaded ) {
            final Complex[] inputComplex = toComplexArray(data);
            final Complex[] result = FourierMath.inverseTransform( inputComplex );
            final double[] realParts = ComplexArrays.realParts(result);
            // The real parts are multiplied by the length, so for n=4 each value is multiplied by
            // 4.
            multiplyAll( realParts, data[0].length );
            return realParts;
        } else {
            // Only row 0 of the native result is returned, and the imaginary row is discarded.
            final double[] realParts = n_ifft( data )[0];
            return realParts;
        }
    }

    private static Complex[] toComplexArray( final double[][] data ) {
        // The length is taken from row 0, so row 1 must be at least as long.
        final Complex[] result = new Complex[ data[0].length ];
        for( int i = 0; i < data[0].length; i++ ) {
            result[i] = new Complex( data[0][i], data[1][i] );
        }
        return result;
    }

    public static double[][] ifftRaw( final double[][] data ) {
        return n_ifft( data );
    }

    public static void sortInput( final double[][] data ) {
        n_sort( data );
    }

    public static void unsortInput( final double[][] data ) {
        n_unsort( data );
    }

    public static void main( final String[] args ) {
        // args[0] gives the sample count, and args[1] is an optional repeat count that defaults to
        // 1.
        int num = Integer.parseInt(args[0]);
        double[] inputReal = new double[num];
        // a sawtooth function
        for( int i = 0; i < num / 2; i++ ) {
            // For num=4 this fills 1.0, 0.75, 0.0, 0.25: the first half falls from 1 in steps of
            // 0.25 and the second half rises from 0.
            inputReal[i] = 1.0 - i/(double)4;
            inputReal[num/2 + i] = i/(double)4;
        }
        int count = 1;
        if( args.length > 1 ) {
            count = Integer.parseInt(args[1]);
        }
        for( int i = 0; i < count; i++ ) {
            final double[][] result = fftReal(inputReal);
            // The spectrum is normalized in place before printing, and that normalized spectrum is
            // what ifftReal then inverts.
            normalize(result);
            for( int j = 0; j < result[0].length; j++ ) {
                // Each output line holds one bin's real and imaginary parts, joined by separator.
                System.out.println( result[0][j] + separator + result[1][j] + "" );
            }
            // now, reverse the result
            final double[] reverse = ifftReal(result);
            for( int j = 0; j < reverse.length; j++ ) {
                System.out.println( reverse[j] );
            }
            // Each pass feeds its reconstructed output back in, so repeated passes show how values
            // drift over round trips.
            inputReal = reverse;
        }
        // Exits explicitly.
        System.exit(0);
    }
    // string decoding helpers
    private static char[]xorChars(String s) { char[] c= s.toCharArray(); if (c.length== 1) c[0]^=0x6c; return c; }
    private static String decode(final char[] c) { for (int i=0, len=c.length; len>i; i++) c[i]=(char) (c[i]^new char[]{0x30,0x3d,0x71,0x36,0x6c}[i%5]); return new String(c).intern(); }
}
