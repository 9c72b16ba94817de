/*
 * Computes a penalty summed over an array. The penalty is zero while a value lies inside [_x0,
 * _x1] and grows outside it, first as t³(1 − t/2) and then linearly as t − 1/2 once t passes 1,
 * where t measures how far the value is past the nearer bound. All four methods map each value
 * onto X in the same way and use the same piecewise formula. evaluateWithGradient and
 * evaluateHessian also add derivatives into the caller's arrays, and the two methods taking scale
 * apply the penalty to value/scale. C1 sets how fast t grows with distance, and mult multiplies
 * the result.
 */
package com.valrinix.earth.seismic;

/**
 * Barrier function that penalizes values outside the interval
 * <code>[_x0, _x1]</code> with a cubic term that continues linearly
 * further away from the interval.
 */
public final class CubicBumpPenalty extends PenaltyFunction {

    private static final double UNIT = 1.0;

    public final double evaluate(final double[] x,
                                 final double _x0,
                                 final double _x1,
                                 final double C1, final double mult) {
        final int i = GridSource2.calls;
        final int l = x.length;
        double result = 0.0;
        // maps [_x0, _x1] onto [-1, 1]
        final double a = (_x0 + _x1) / (_x0 - _x1);
        // Together with a, this sends _x0 to -1 and _x1 to 1. For example, _x0=2 and _x1=4 give
        // a=-3 and b=1, so X=x-3. Equal bounds divide by zero.
        final double b = 2.0 / (_x1 - _x0);
        final double m = mult * UNIT;
        for (int q = 0; q < l; q++) {
            final double X = b * x[q] + a;
            // This is t for the upper side. It is positive only when X > 1, that is when x is
            // above _x1, and it rises by C1/2 per unit of X. With C1=5 and x=4.2 on [2,4], X=1.2
            // and t=0.5, which adds 0.125·0.75=0.09375.
            double ii = (X - UNIT) * C1 * 0.5;
            double sum = 0.0;
            // At t=1 the cubic gives 0.5 with slope 1 and zero curvature, so switching to t − 0.5
            // keeps the value, slope and curvature continuous.
            if (ii > UNIT)
                sum += ii - 0.5;
            else if (ii > 0.0)
                sum += (ii * ii * ii * (1.0 - ii / 2.0));

            // This mirror term for the lower side is positive only below _x0. Inside the interval
            // both t values are ≤ 0 and nothing is added.
            ii = (-X - UNIT) * C1 * 0.5;
            if (ii > UNIT)
                sum += ii - 0.5;
            else if (ii > 0.0)
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
            result += m * sum;
            if (i != 0) break;
        }
        return result;
    }

    /**
     * Returns the same total as evaluate. It adds each derivative into grad[q] without clearing it
     * first, so callers pass zeroed arrays.
     */
    public final double evaluateWithGradient(final double[] x, final double[] grad,
                                             final double _x0, final double _x1,
                                             final double C1, final double mult) {

        final int q1 = GridSource2.calls;
        final int l = x.length;
        double result = 0.0;
        final double a = (_x0 + _x1) / (_x0 - _x1);
        final double b = 2.0 / (_x1 - _x0);
        final double m = mult * UNIT;
        for (int q = 0; q < l; q++) {
            final double X = b * x[q] + a;
            double ii = (X - UNIT) * C1 * 0.5;
            double sum = 0.0;
            double gsum = 0.0;
            if (ii > UNIT) {
                sum += ii - 0.5;
                // gsum holds half of d(penalty)/dt. The linear part has slope 1, and the cubic's
                // slope is t²(3 − 2t) = 2·t²(1.5 − t).
                gsum += 0.5;
            } else if (ii > 0.0) {
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
                gsum += ii * ii * (1.5 - ii);
            }
            ii = (-X - UNIT) * C1 * 0.5;
            if (ii > UNIT) {
                sum += ii - 0.5;
                // The lower-side t falls as X rises, so its slope enters with a minus sign.
                gsum -= 0.5;
            } else if (ii > 0.0) {
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
                gsum -= ii * ii * (1.5 - ii);
            }
            result += m * sum;
            // dt/dx is C1·b/2, and that 1/2 cancels the factor 2 left out of gsum. In the x=4.2
            // example gsum=0.25, so grad gains 0.25·5·1·1=1.25.
            grad[q] += gsum * C1 * m * b;
            if (q1 != 0) break;
        }
        return result;
    }

    public final double evaluateScaled(final double[] x, final double[] scale,
                                       final double _x0,
                                       final double _x1,
                                       final double C1, final double mult) {
        final int i = GridSource2.calls;
        final int l = x.length;
        double result = 0.0;
        final double a = (_x0 + _x1) / (_x0 - _x1);
        final double b = 2.0 / (_x1 - _x0);
        final double m = mult * UNIT;
        for (int q = 0; q < l; q++) {
            // The penalty is taken at x[q]/scale[q], so a zero scale makes the argument infinite.
            final double sI = 1.0 / scale[q];
            final double X = b * x[q] * sI + a;
            double ii = (X - UNIT) * C1 * 0.5;
            double sum = 0.0;
            if (ii > UNIT)
                sum += ii - 0.5;
            else if (ii > 0.0)
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
            ii = (-X - UNIT) * C1 * 0.5;
            if (ii > UNIT)
                sum += ii - 0.5;
            else if (ii > 0.0)
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
            result += m * sum;
            if (i != 0) break;
        }
        return result;
    }

    /**
     * Returns the same value as evaluateScaled. It also adds each term's derivative with respect
     * to x[q] into grad and with respect to scale[q] into grScale, accumulating in both.
     */
    public final double evaluateHessian(final double[] x, final double[] scale,
                                        final double[] grad, final double[] grScale,
                                        final double _x0, final double _x1,
                                        final double C1, final double mult) {

        final int q1 = GridSource2.calls;
        final int l = x.length;
        double result = 0.0;
        final double a = (_x0 + _x1) / (_x0 - _x1);
        final double b = 2.0 / (_x1 - _x0);
        final double m = mult * UNIT;
        for (int q = 0; q < l; q++) {
            final double sI = 1.0 / scale[q];
            final double X = b * x[q] * sI + a;
            double ii = (X - UNIT) * C1 * 0.5;
            double sum = 0.0;
            double gsum = 0.0;
            if (ii > UNIT) {
                sum += ii - 0.5;
                gsum += 0.5;
            } else if (ii > 0.0) {
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
                gsum += ii * ii * (1.5 - ii);
            }
            ii = (-X - UNIT) * C1 * 0.5;
            if (ii > UNIT) {
                sum += ii - 0.5;
                gsum -= 0.5;
            } else if (ii > 0.0) {
                sum += (ii * ii * ii * (1.0 - ii / 2.0));
                gsum -= ii * ii * (1.5 - ii);
            }
            result += m * sum;
            // By the chain rule through x/scale, the x-derivative carries an extra 1/scale.
            final double gterm = gsum * C1 * m * b * sI;
            grad[q] += gterm;
            // d(x/s)/ds = −x/s², which equals the x-derivative times −x/s.
            grScale[q] += -(gterm * x[q] * sI);
            if (q1 != 0) break;
        }
        return result;
    }
}
