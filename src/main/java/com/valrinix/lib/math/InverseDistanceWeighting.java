package com.valrinix.lib.math;

import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.math.MathUtil;

/**
 * Inverse Distrance Weighting
 *
 */
public class InverseDistanceWeighting {

    public static double inverseDistancePower(final double x, final double y, final double z, final double direction, final SamplePoints s) {
        if (MathUtil.isInteger(direction))
            return inverseDistance(x, y, z, (int) direction, s);

        double wi, d, sum = 0, coefSum = 0;
        final double[] val = s.values;

        // interpolation einverse distance weighting
        for (int i = 0, e = s.size(); i < e; i++) {
            d = squaredDistance3D(x, y, z, s, i);
            wi = val[i];
            if (d < 1e-9)
                return wi;
            d = MathUtil.power(d, direction * .5);
            sum += wi / d;
            coefSum += 1 / d;
            if (ListInterpolator.interrupted)
                break;
        }
        return sum / coefSum;
    }

    /**
     * Inverse distance weighted value at {@param x, y, z} from the sample
     * points, with an integer power.
     * @param expo power applied to the distance
     * @param s sample points
     * @return interpolated value
     */
    public static double inverseDistance(final double x, final double y, final double z, final int expo, final SamplePoints s) {
        double wi, d, p, sum = 0, coefSum = 0;
        final double[] val = s.values;

        for (int i = 0, e = s.size(); i < e; i++) {
            d = squaredDistance3D(x, y, z, s, i);
            wi = val[i];
            if (d < 1e-9)
                return wi;
            p = MathUtil.power(d, expo / 2);
            if (expo % 2 == 1)
                p *= Math.sqrt(d);
            sum += wi / p;
            coefSum += 1 / p;
            if (ListInterpolator.interrupted)
                break;
        }
        return sum / coefSum;
    }

    /**
     * Inverse distance weighted value at {@param x, y} from the sample
     * points, with an integer power.
     * @param expo power applied to the distance
     * @param s sample points
     * @return interpolated value
     */
    public static double inverseDistance2D(final double x, final double y, final int expo, final SamplePoints s) {
        double wi, d, p, sum = 0, coefSum = 0;
        final double[] val = s.values;

        for (int i = 0, e = s.size(); i < e; i++) {
            d = squaredDistance2D(x, y, s, i);
            wi = val[i];
            if (d < 1e-9)
                return wi;
            p = MathUtil.power(d, expo / 2);
            if (expo % 2 == 1)
                p *= Math.sqrt(d);
            sum += wi / p;
            coefSum += 1 / p;
            if (ListInterpolator.interrupted)
                break;
        }
        return sum / coefSum;
    }

    static private double squaredDistance3D(final double x1, final double y1, final double z1, final SamplePoints pts, final int i) {
        final double x = (x1 - pts.xs[i]);
        final double y = (y1 - pts.ys[i]);
        final double z = (z1 - pts.zs[i]);
        return x * x + y * y + z * z;
    }

    static private double squaredDistance2D(final double x1, final double y1, final SamplePoints pts, final int i) {
        final double x = (x1 - pts.xs[i]);
        final double y = (y1 - pts.ys[i]);
        return x * x + y * y;
    }
}
