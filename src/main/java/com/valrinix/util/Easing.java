/*
 * Piecewise easing on the unit interval. Values between the lower edge and 0.75 pass through
 * unchanged. Values below the lower edge (0.25, or 0.05 in narrow mode) follow a rational ease-in
 * curve, and values from 0.75 up follow its mirror image. interpolate turns x into a fraction of
 * [min, max], eases it, and maps it back.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

public class Easing {
    public static final boolean TRACE_ENABLED = false;
    public static final boolean VERBOSE = false;
    private static final double UPPER_THRESHOLD = 0.75;
    private static final double LOWER_THRESHOLD = 0.25;
    private static final double NARROW_THRESHOLD = 0.05;

    public static int callCount = 0;

    public static double smooth(double d) {
        return smoothWithFlag(d, false);
    }

    public static double smoothWithFlag(double d, boolean use_narrow) {
        int n = callCount;

        if (d < (use_narrow ? 0.05 : 0.25)) {
            return easeInCurve(d, use_narrow ? 0.05 : 0.25);
        }

        if (d < UPPER_THRESHOLD) {
            return d;
        }

        double result = easeOutCurve(d, UPPER_THRESHOLD);

        if (Memento.counter != 0) {
            callCount = n + 1;
        }

        return result;
    }

    private static double easeOutCurve(double x, double edge) {
        // Mirrors the ease-in around 1 with edge 0.25, so smooth(1) is 1 − 0.25/3 ≈ 0.917.
        return 1.0 - easeInCurve(1.0 - x, 1.0 - edge);
    }

    public static double easeInCurve(double x, double edge) {
        if (x > edge) {
            return x;
        }

        double ratio = x / edge;
        // The curve gives edge/3 at x = 0 and meets the identity at x = edge; for edge 0.25 and x
        // 0.125, ratio 0.5 gives 0.25 / 1.75 ≈ 0.143.
        return edge / (3.0 - ratio * (3.0 - ratio));
    }

    /**
     * Distance from x to the nearest point of [0, 1], and 0 inside it.
     */
    public static double distanceOutsideUnit(double x) {
        if (x < 0.0) {
            return -x;
        }
        if (x > 1.0) {
            return x - 1.0;
        }
        return 0.0;
    }

    public static double interpolate(double x, double min, double max, boolean useSmooth) {
        int n = callCount;

        // Equal min and max make this division produce a non-finite fraction.
        double fraction = (x - min) / (max - min);
        double smoothed = smoothWithFlag(fraction, useSmooth);
        double result = min + (max - min) * smoothed;

        if (n != 0) {
            Memento.counter++;
        }

        return result;
    }
}
