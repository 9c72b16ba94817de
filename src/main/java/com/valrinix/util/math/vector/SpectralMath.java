package com.valrinix.util.math.vector;

import org.apache.commons.math.complex.Complex;
import org.apache.commons.math.transform.FastFourierTransformer;

/**
 * Frequency-domain operations on traces: cross-correlation, constant phase rotation and the fit of one trace
 * to another by amplitude and phase. Undefined (NaN) samples count as zero in the transforms.
 */
public class SpectralMath {

    /** The spectrum of x, zero-padded to n (a power of two). */
    private static Complex[] spectrum(double[] x, int n) {
        double[] p = new double[n];
        // x[i] == x[i] is false only for NaN, which becomes zero. Entries past x.length stay zero
        // as padding.
        for (int i = 0; i < x.length; i++) p[i] = x[i] == x[i] ? x[i] : 0;
        return new FastFourierTransformer().transform(p);
    }

    /**
     * The cross-correlation c[k] = sum a[i] b[i+k], computed through the spectra; index 0 is the zero lag,
     * positive lags follow and negative lags wrap round from the end (length: the padded power of two).
     */
    public static double[] crossTerms(double[] a, double[] b) {
        // Padding to at least twice the longer length keeps circular lags from overlapping. For
        // example, lengths 300 and 500 give n = 1024.
        int n = ComplexArrays2.nextPowerOfTwo(2 * Math.max(a.length, b.length));
        Complex[] fa = spectrum(a, n), fb = spectrum(b, n);
        // Conjugating a's spectrum yields the correlation sum a[i] b[i+k] rather than a
        // convolution.
        for (int i = 0; i < n; i++) fa[i] = fa[i].conjugate().multiply(fb[i]);
        Complex[] c = new FastFourierTransformer().inversetransform(fa);
        double[] r = new double[n];
        for (int i = 0; i < n; i++) r[i] = c[i].getReal();
        return r;
    }

    public static float[] crossTerms(float[] a, float[] b) {
        return VectorMath.toFloats(crossTerms(VectorMath.toDoubles(a), VectorMath.toDoubles(b)));
    }

    /**
     * The trace rotated by a constant phase (degrees): x cos(phase) - H(x) sin(phase), H the Hilbert transform;
     * 90 gives the quadrature trace. NaN samples stay NaN.
     */
    public static double[] phaseShift(double[] x, double degrees) {
        int n = ComplexArrays2.nextPowerOfTwo(2 * x.length);
        Complex[] f = spectrum(x, n);
        double t = Math.toRadians(degrees);
        Complex up = new Complex(Math.cos(t), Math.sin(t)), down = up.conjugate();
        // Bins 0 and n/2 carry no quadrature part for a real trace, so they are only scaled by
        // cos(t).
        f[0] = f[0].multiply(Math.cos(t));
        f[n / 2] = f[n / 2].multiply(Math.cos(t));
        // Positive frequencies turn by +t and their mirrors by -t. This keeps the spectrum
        // conjugate-symmetric, so the inverse stays real.
        for (int i = 1; i < n / 2; i++) {
            f[i] = f[i].multiply(up);
            f[n - i] = f[n - i].multiply(down);
        }
        Complex[] c = new FastFourierTransformer().inversetransform(f);
        double[] r = new double[x.length];
        // Only the first x.length samples of the padded result are kept, and NaN positions of the
        // input are restored.
        for (int i = 0; i < r.length; i++) r[i] = x[i] == x[i] ? c[i].getReal() : Double.NaN;
        return r;
    }

    public static float[] phaseShift(float[] x, double degrees) {
        return VectorMath.toFloats(phaseShift(VectorMath.toDoubles(x), degrees));
    }

    /**
     * Fits target by a scaled, phase-rotated model (least squares on target = a model + b quadrature, over the
     * samples where both are defined): {scale, phase in degrees, signal-to-noise as the energy ratio of the fit
     * to the residual}; NaNs where nothing fits.
     */
    public static double[] fitCoefficients(double[] target, double[] model) {
        // q is the 90-degree rotation of the model; wherever the model is NaN, q is NaN too.
        double[] q = phaseShift(model, 90);
        double mm = 0, mq = 0, qq = 0, tm = 0, tq = 0, tt = 0;
        int n = Math.min(target.length, model.length);
        for (int i = 0; i < n; i++) {
            double t = target[i], m = model[i];
            if (t != t || m != m) continue;
            mm += m * m; mq += m * q[i]; qq += q[i] * q[i]; tm += t * m; tq += t * q[i]; tt += t * t;
        }
        // det is zero when no sample pair is defined, or when model and quadrature are
        // proportional; all three results are then NaN.
        double det = mm * qq - mq * mq;
        if (det == 0) return new double[]{Double.NaN, Double.NaN, Double.NaN};
        double a = (tm * qq - tq * mq) / det, b = (tq * mm - tm * mq) / det;
        double fit = a * tm + b * tq;   // energy of the fitted trace (normal equations)
        // For example, a = 1 and b = 1 give scale 1.414 and phase 45. As the fit energy approaches
        // tt, the ratio grows without bound.
        return new double[]{Math.hypot(a, b), Math.toDegrees(Math.atan2(b, a)), fit / (tt - fit)};
    }

    public static float[] fitCoefficients(float[] target, float[] model) {
        return VectorMath.toFloats(fitCoefficients(VectorMath.toDoubles(target), VectorMath.toDoubles(model)));
    }
}
