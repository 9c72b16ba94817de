package com.valrinix.earth.seismic;

import com.valrinix.util.math.vector.ComplexArrays2;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.math.vector.ZeroPhaseFilter;

/**
 * Spectrum steps of the scale search in {@link SetPositions}: a windowed zero-phase trace from a stretched amplitude
 * spectrum, its amplitude spectrum, and the smoothed band of a spectrum.
 */
class SpectrumHelper {

    /**
     * The zero-phase trace, one sample per window value and centred in it, of the single-sided amplitude spectrum
     * (bins from zero to Nyquist) stretched in frequency by scale, tapered by the window.
     */
    static double[] buildTrace(SpectrumHelper helper, double[] spectrum, double[] window, double scale) {
        final int m = spectrum.length, n = window.length;
        final double[] trace = new double[n];
        for (int k = 0; k < m; k++) {
            // Output bin k reads input frequency k / scale. For example, scale 2 maps bin 10 to
            // input 5.
            final double f = k / scale;
            final int i = (int) f;
            // The amplitude is zero beyond the last bin except exactly at it. Inside, it is linear
            // between neighbouring bins.
            final double a = i >= m - 1 ? (f == m - 1 ? spectrum[m - 1] : 0)
                    : spectrum[i] + (f - i) * (spectrum[i + 1] - spectrum[i]);
            // Interior bins count twice to stand for their negative-frequency twins; zero
            // frequency and Nyquist count once.
            final double w = (k == 0 || k == m - 1 ? 1 : 2) * a;
            // The cosines are centred at n / 2, so the trace is symmetric about that sample.
            // Math.max keeps a one-bin spectrum from dividing by zero. A zero weight skips the
            // inner loop.
            for (int t = 0; w != 0 && t < n; t++)
                trace[t] += w * Math.cos(Math.PI * k * (t - n / 2) / Math.max(m - 1, 1));
        }
        for (int t = 0; t < n; t++)
            trace[t] *= window[t];
        return trace;
    }

    /** The single-sided amplitude spectrum of the trace. */
    static double[] computeSpectrum(double[] trace) {
        return ComplexArrays2.singleSidedSpectrum(Spectra.fourierTransform(trace));
    }

    /**
     * The spectrum smoothed by a running mean over order bins either side, scaled to a unit peak when normalized,
     * and its reciprocal (zero where it is zero) when inverse.
     */
    static double[] filterBand(SpectrumHelper helper, double[] spectrum, int order, boolean normalized,
            boolean inverse) {
        final int n = spectrum.length;
        final double[] out = spectrum.clone();
        ZeroPhaseFilter.smooth(out, 2 * order, false, 0);
        final double peak = VectorMath.maxAbs(out);
        for (int i = 0; i < n; i++) {
            // A zero spectrum is left unnormalised rather than divided by zero. Normalising comes
            // first, so inverse takes the reciprocal of the unit-peak values.
            if (normalized && peak > 0)
                out[i] /= peak;
            if (inverse)
                out[i] = out[i] == 0 ? 0 : 1 / out[i];
        }
        return out;
    }
}
