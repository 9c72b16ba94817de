package com.valrinix.util.math.vector;

import JSci.maths.Complex;
import JSci.maths.FourierMath;

import com.valrinix.util.ValidationException;

public class ConvolutionOps {
    private static String[]messages={decode(xorChars("")),decode(xorChars("")),decode(xorChars("")),decode(xorChars("")),decode(xorChars("")),decode(xorChars("")),decode(xorChars("")),decode(xorChars(""))};
    public static Complex[] circularConvolve( final Complex[] a, final Complex[] b ) {
        final Complex[] data = FourierMath.transform( a );
        ComplexArrays.multiplyInPlace( data, b );
        return FourierMath.inverseTransform( data );
    }

    /**
     * Circular convolution on split real/imaginary arrays.
     */
    public static double[][] circularConvolveSplit( final double[][] a, final double[][] b ) {
        final double[][] data = FFT.fftComplex( a );
        ComplexArrays2.multiplyInPlace( data, b );
        return FFT.ifftRaw( data );
    }

    /**
     * Takes FFT of Vector A, multiplies in place
     * with complex array of B, then inverts FFT, throwing away the imaginary
     * part of the result.
     */
    public static double[] circularConvolveMixed( final double[] a, final Complex[] b ) {
        final Complex[] data = FourierMath.transform( a );
        ComplexArrays.multiplyInPlace( data, b );
        return ComplexArrays.realParts(FourierMath.inverseTransform( data ) );
    }

    /**
     * Takes FFT of Vector A, multiplies in place
     * with real/imag array of B, then inverts FFT, throwing away the imaginary
     * part of the result.
     */
    public static double[] circularConvolveRealSplit( final double[] a, final double[][] b ) {
        final double[][] data = FFT.fftReal( a );
        ComplexArrays2.multiplyInPlace( data, b );
        return FFT.ifftReal( data );
    }

    /**
     * Convolves a and b, assuming both are real.
     * @return a new array representing convolution.
     */
    public static double[] linearConvolveReal( final double[] a, final double[] b ) {
        final int minSize = a.length + b.length - 1;
        final int size = ComplexArrays2.nextPowerOfTwo(minSize)*2;
        final Complex[] bComplex = FourierMath.transform( VectorMath.resize(b, size) );
        final double[] aResized = VectorMath.resize(a, size);
        return VectorMath.resize(
                circularConvolveMixed(aResized, bComplex), minSize
                );
    }

    /**
     * Convolves a and b, assuming both are real, computes only an offset for
     * length a.
     * @return a new array representing convolution for a short block of data.
     */
    public static double[] convolveSegment( final int offset, final double[] a, final double[] b ) {
        final double[] convolve = linearConvolveReal(a, b);
        // offset within a
        final double[] ret = new double[a.length];
        if( offset + ret.length > convolve.length ) {
            throw new ValidationException(messages[6] + offset + "\n" +
                    messages[4] + a.length + "\n" + messages[1] + b.length + "\n" +
                    messages[0] + convolve.length + messages[7] + messages[3] +
                    offset + messages[5] + (offset + ret.length - 1) + "\n" + messages[2]
                                         );
        }
        for(int i = 0; i < ret.length; i++ ) {
            ret[i] = convolve[offset + i];
        }
        return ret;
    }

    public static Complex[] linearConvolve( final Complex[] a, final Complex[] b ) {
        // acquire enough memory to pad as a power of 2
        final int minSize = a.length + b.length - 1;
        final int size = ComplexArrays2.nextPowerOfTwo(minSize)*2;
        final Complex[] bComplex = ComplexArrays.padTo(b, size);
        final Complex[] bResult = FourierMath.transform( bComplex );

        final Complex[] ourA = ComplexArrays.padTo(a, size);
        final Complex[] cresult = circularConvolve(ourA, bResult);
        return ComplexArrays.padTo( cresult, minSize );
    }

    public static double[][] linearConvolveSplit( final double[][] a, final double[][] b ) {
        // acquire enough memory to pad as a power of 2
        final int minSize = a[0].length + b[0].length - 1;
        final int size = ComplexArrays2.nextPowerOfTwo(minSize)*2;
        final double[][] ourB = ComplexArrays2.zeroPad(b, size);
        final double[][] bResult = FFT.fftComplex( ourB );

        final double[][] ourA = ComplexArrays2.zeroPad(a, size);
        final double[][] cresult = circularConvolveSplit(ourA, bResult);
        return ComplexArrays2.zeroPad( cresult, minSize );
    }
    // string decoding helpers
    private static char[]xorChars(String s) { char[] c= s.toCharArray(); if (c.length== 1) c[0]^=0x8; return c; }
    private static String decode(final char[] c) { for (int i=0, len=c.length; len>i; i++) c[i]=(char) (c[i]^new char[]{0x1b,0x33,0x7c,0x5,0x8}[i%5]); return new String(c).intern(); }
}
