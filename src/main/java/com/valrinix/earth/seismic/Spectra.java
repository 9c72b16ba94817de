package com.valrinix.earth.seismic;

import JSci.maths.FourierMath;

import com.valrinix.util.math.vector.ComplexArrays;
import com.valrinix.util.math.vector.ComplexArrays2;
import com.valrinix.util.math.vector.FFT;
import com.valrinix.util.math.vector.VectorMath;

import java.util.logging.Logger;

import org.jscience.physics.quantities.Duration;

/**
 * Class providing commonly used transformations to create spectrum series
 * from a set of values that are sampled over time.
 */
public class Spectra {
    private static final Logger LOG = Logger.getLogger(Spectra.class.getName());

    /**
     * Creates a new series from values.
     *
     * @param d        values to convert or transform
     * @param duration sampling interval
     * @return new series instance
     */
    public static ValueSeries createTimeSeries(double[] d, Duration duration) {
        return createSeriesFromRows(toFourierMatrix(d), duration);
    }

    /**
     * Returns the Nyquist frequency for the sampling interval specified.
     * That is actually the maximum allowed frequency to describe any time series that is
     * sampled at specified time-interval.
     *
     * @param d sampling interval
     * @return nyquist frequency
     */
    public static double nyquistFrequency(Duration d) {
        return 0.5 / d.doubleValue();
    }

    /**
     * Creates a new series from complex values.
     *
     * @param data complex values to convert or transform
     * @param d    sampling interval
     * @return new series instance
     */
    public static ValueSeries createSeriesFromRows(double[][] data, Duration d) {
        final double[] a2 = ComplexArrays2.singleSidedSpectrum(data);
        return new ValueSeries(a2, nyquistFrequency(d));
    }

    /**
     * Creates new series instance.
     *
     * @param label     label to use for the series
     * @param frequency frequency to use
     * @param values    values to convert to time series
     * @return new series
     * @see #createSeriesFromRows(double[][], Duration)
     */
    public static ValueSeries createNamedSeries(String label, double frequency, double[] values) {
        ValueSeries series = new ValueSeries(values, frequency);
        series.setLabel(label);
        return series;
    }

    /**
     * Creates a new spectrum list series from specified values using specified
     * sampling interval.
     *
     * @param d        data to convert
     * @param duration sampling interval of the data
     * @return new spectrum list series instance
     */
    public static ListSeries createSpectrum(double[] d, Duration duration) {
        return createSpectrumFromRows(toFourierMatrix(d), duration);
    }

    /**
     * Converts series to phase spectrum.
     */
    public static ListSeries createSpectrumFromRows(double[][] data, Duration d) {
        final double[] a2 = ComplexArrays2.singleSidedPhase(data);
        return new ListSeries(a2, nyquistFrequency(d));
    }

    /**
     * Change view from real array of values to a complex view.
     *
     * @param d initial real values
     * @return two dimensional array of complex values
     */
    public static double[][] toFourierMatrix(double[] d) {
        return fourierTransform(d);
    }

    /**
     * First pads, then transforms, yields {real, imaginary} part series.
     */
    public static double[][] fftPadded(double[] values) {
        final int i = ComplexArrays2.nextPowerOfTwo(values.length);
        final double[] padded = padSeries(values, i);
        final double[][] result = FFT.fftReal(padded);
        FFT.sortInput(result);
        FFT.normalize(result);
        return result;
    }

    /**
     * Resizes series to match a power of 2 requirement needed for
     * memory arrangements to produce fast converting FFT.
     *
     * @param src       values array
     * @param newLength length to resize to
     * @return resampled series array
     */
    private static double[] padSeries(final double[] src, int newLength) {
        final double[] resampled = VectorMath.resizeFilled(src, newLength, Double.NaN);
        VectorMath.interpolateGaps(resampled, 5.0);
        return resampled;
    }

    /**
     * Returns transform matrix for this series.
     * Matrix contains two rows and N columns,
     * where N is the padded length of this series.
     *
     * @param serie target series
     * @return complex arrays {real[], imaginary[]}
     */
    public static double[][] fourierTransform(final double[] serie) {
        final double[][] result = ComplexArrays.toRealImagPair(FourierMath.transform(padSeries(serie,
            ComplexArrays2.nextPowerOfTwo(serie.length))));
        ComplexArrays2.divideInPlace(result, result[0].length);
        return result;
    }
}
