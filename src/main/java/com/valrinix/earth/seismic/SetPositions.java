/*
 * Turns a positive scale factor into one number by comparing the spectrum of a trace built at that
 * scale with a gain profile divided by a scaled mask. The constructor only stores references to
 * the caller's arrays and helper. Each call builds the trace, takes its spectrum, band-filters and
 * weights it, then takes its dot product with the same band filter applied to that gain ratio.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.UnivariateFunction;
import com.valrinix.util.math.vector.VectorMath;

class SetPositions extends UnivariateFunction
{
    /**
     * Shared with the caller; its first slot is incremented on every call, including calls that
     * return NaN.
     */
    final int[]                     counter;
    final double[]                  spectrum;
    final double[]                  window;
    final int                       order;
    final boolean                   inverse;
    final double[]                  weights;
    final double[]                  mask;
    final double[]                  phase;
    final double[]                  gain;
    final SpectrumHelper            helper;

    SetPositions( SpectrumHelper helper,
        int[] counter,
        double[] spectrum,
        double[] window,
        int order,
        boolean inverse,
        double[] weights,
        double[] mask,
        double[] phase,
        double[] gain )
    {
        this.helper = helper;
        this.counter = counter;
        this.spectrum = spectrum;
        this.window = window;
        this.order = order;
        this.inverse = inverse;
        this.weights = weights;
        this.mask = mask;
        this.phase = phase;
        this.gain = gain;
    }

    /**
     * @see com.valrinix.util.math.UnivariateFunction#valueAt(double)
     */
    @Override
    public double valueAt( double scale )
    {
        counter[0]++;
        // Non-positive scales and a null spectrum give NaN rather than an exception.
        if( scale <= 0. )
        {
            return Double.NaN;
        }
        if( spectrum == null )
        {
            return Double.NaN;
        }

        final double[] trace = SpectrumHelper.buildTrace( helper, spectrum, window, scale );
        // This local shadows the field: the field feeds buildTrace, and this is the spectrum of
        // the new trace.
        final double[] spectrum = SpectrumHelper.computeSpectrum( trace );
        final double[] sband = SpectrumHelper.filterBand( helper, spectrum, order, true, inverse );
        final double[] wband = VectorMath.multiply( sband, weights );
        // These three steps give (mask times scale plus phase) squared per element; for example,
        // mask 2, scale 0.5 and phase 1 give 4.
        final double[] scaledMask = VectorMath.scale( mask, scale );
        VectorMath.addInPlace( scaledMask, phase );
        VectorMath.multiplyInPlace( scaledMask, scaledMask );
        final double[] spectrumProduct = VectorMath.divide( gain, scaledMask );
        // Both operands pass through the same band filter with the same order and flags.
        final double result = VectorMath.dot( wband, SpectrumHelper.filterBand( helper, spectrumProduct, order, true, inverse ) );
        return result;
    }
}
