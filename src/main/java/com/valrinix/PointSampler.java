/*
 * Computes a sample grid at one point from a phi grid and a wavelet model, over an angle range
 * padded by half the wavelet's maximum bound on each side. sample returns null when the wavelet's
 * minimum bound differs from the phi axis start or when rescaling yields null. Otherwise it checks
 * for interruption, asks the wavelet for values at the point, and wraps them on the rescaled axis,
 * clamped to the angle range. At FINE logging, timing is printed to standard error using
 * logFormat.
 */
package com.valrinix;

import fj.F5;

import java.awt.geom.Point2D;
import java.util.logging.Level;

class PointSampler implements F5 {

    final CurveBuilder context;
    private static String logFormat = decodeString(toXorChars(""));

    PointSampler(CurveBuilder context) {
        this.context = context;
    }

    public com.valrinix.experimental.sample.Grid2D sample(com.valrinix.experimental.sample.Grid2D phiGrid, com.valrinix.earth.seismic.WaveletModel wavelet, com.valrinix.experimental.sample.Series phiAxis, com.valrinix.util.Range2 angleRange, Point2D point) {
        // The bounds are compared with exact double equality; any mismatch gives null rather than
        // an exception.
        if (wavelet.getMinBound() != phiAxis.getStart()) {
            return null;
        }
        // Example: a maximum bound of 10 and an angle range of 0 to 30 rescale the axis over -5 to
        // 35.
        double halfNoise = wavelet.getMaxBound() / 2.0d;
        com.valrinix.experimental.sample.Series xValues = phiAxis.rescale(angleRange.getMin() - halfNoise, angleRange.getMax() + halfNoise);
        if (xValues == null) {
            return null;
        }
        // Lets an interrupted worker thread stop before the costly wavelet computation starts.
        com.valrinix.util.ThreadInterruptGuard.checkInterrupted();
        // The clock is only read when FINE logging is on; otherwise the start stays 0.
        long startTime = WellViewModel.getLogger().isLoggable(Level.FINE) ? System.nanoTime() : 0L;
        double[] zValues = wavelet.computeAtoms(point.getX(), point.getY(), phiGrid.getDoubleValues(), phiGrid.getBase().toDoubleArray(), xValues);
        if (WellViewModel.getLogger().isLoggable(Level.FINE)) {
            // Elapsed nanoseconds times 1e-06 give milliseconds; the well name, grid size and
            // rescaled axis fill the format.
            System.err.printf(logFormat, context.well.getName(), (System.nanoTime() - startTime) * 1e-06, phiGrid.size(), xValues);
        }
        // The values are placed on the padded axis with the default base, then clamped using the
        // angle range bounds cast to float.
        return com.valrinix.experimental.sample.AbstractSeries3.create(xValues, com.valrinix.experimental.seismic.SentinelBase.DEFAULT, zValues).clamp((float) angleRange.getMin(), (float) angleRange.getMax());
    }

    @Override
    public Object f(Object phiGrid, Object wavelet, Object phiAxis, Object angleRange, Object point) {
        return sample((com.valrinix.experimental.sample.Grid2D) phiGrid, (com.valrinix.earth.seismic.WaveletModel) wavelet,
                (com.valrinix.experimental.sample.Series) phiAxis, (com.valrinix.util.Range2) angleRange, (Point2D) point);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character string gets its char XORed with 107 before decodeString runs.
            chars[0] ^= 107;
        }
        return chars;
    }

    // Restores a masked string constant by XOR with a five-character repeating key.
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // Character i is XORed with the key for i % 5: 111, 55, 15, 92 and 107 in turn.
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
