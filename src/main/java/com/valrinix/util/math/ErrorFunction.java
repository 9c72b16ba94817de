/*
 * Computes the error function and its complement from piecewise rational approximations chosen by
 * |x|. On top of erf it builds a bisection inverse, two derivatives, an integral of x^n·exp(-x²/2)
 * with its own bisection inverse, and a series-based imaginaryErf that hermiteDerivatives uses.
 * All methods are static and hold no state of their own; they read the MathUtil.singleIteration
 * flag, and erfc increments Memento.counter. That flag stops each loop after one pass and changes
 * which coefficient set erf and erfc use. Exception messages come from the strings array, which is
 * built once when the class loads.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import junit.framework.TestCase;

public class ErrorFunction {
    /**
     * Message texts for erfInverse, hermiteIntegral and inverseHermiteIntegral, in that index
     * order. Each entry is passed through ars and then dis when the class loads.
     */
    private static String[] strings = {dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),};

    /**
     * Negatives are reflected first, so the ranges below see only x ≥ 0, and NaN passes the
     * comparison unchanged. Then |x| selects the formula: a rational in x² below 0.84375; a0 plus
     * a rational in |x| - 1 below 1.25; exactly ±1 from 6 up; and in between, one minus exp(-x² -
     * 0.5625 + P/Q)/x, where P/Q is a rational in 1/x².
     */
    public static double erf(double x) {
        if (x < 0) {
            return -erf(-x);
        }
        final double tiny = 1e-300;
        final double half = 0.5;
        final double one = 1;
        final double two = 2;
        final double a0 = 0.8450629115104675;
        final double a1 = 0.1283791670955126;
        final double a2 = 1.0270333367641007;
        final double b0 = 0.12837916709551256;
        final double b1 = -0.3250421072470015;
        final double b2 = -0.02848174957559851;
        final double b3 = -0.005770270296489442;
        final double b4 = -2.3763016656650163e-05;
        final double c1 = 0.39791722395915535;
        final double c2 = 0.0650222499887673;
        final double c3 = 0.005081306281875766;
        final double c4 = 0.00013249473800432164;
        final double c5 = -3.960228278775368e-06;
        final double d0 = -0.0023621185607526594;
        final double d1 = 0.41485611868374833;
        final double d2 = -0.3722078760357013;
        final double d3 = 0.31834661990116175;
        final double d4 = -0.11089469428239668;
        final double d5 = 0.035478304325618236;
        final double d6 = -0.002166375594868791;
        final double e1 = 0.10642088040084423;
        final double e2 = 0.540397917702171;
        final double e3 = 0.07182865441419627;
        final double e4 = 0.12617121980876164;
        final double e5 = 0.01363708391202905;
        final double e6 = 0.011984499846799107;
        final double f0 = -0.009864944034847148;
        final double f1 = -0.6938585727071818;
        final double f2 = -10.558626225323291;
        final double f3 = -62.375332450326006;
        final double f4 = -162.39666946257347;
        final double f5 = -184.60509290671104;
        final double f6 = -81.2874355063066;
        final double f7 = -9.814329344169145;
        final double g1 = 19.651271667439257;
        final double g2 = 137.65775414351904;
        final double g3 = 434.56587747522923;
        final double g4 = 645.3872717332679;
        final double g5 = 429.00814002756783;
        final double g6 = 108.63500554177944;
        final double g7 = 6.570249770319282;
        final double g8 = -0.0604244152148581;
        final double h0 = -0.0098649429247001;
        final double h1 = -0.799283237680523;
        final double h2 = -17.757954917754752;
        final double h3 = -160.63638485582192;
        final double h4 = -637.5664433683896;
        final double h5 = -1025.0951316110772;
        final double h6 = -483.5191916086514;
        final double k1 = 30.33806074348246;
        final double k2 = 325.7925129965739;
        final double k3 = 1536.729586084437;
        final double k4 = 3199.8582195085955;
        final double k5 = 2553.0504064331644;
        final double k6 = 474.52854120695537;
        final double k7 = -22.44095244658582;
        double s, y, r, P, Q;
        double abs = Math.abs(x);

        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (Double.isInfinite(x)) {
            return x < 0 ? -1 : 1;
        }
        if (abs < 0.84375) {
            // For very small |x| the rational part is skipped and the result is linear in x.
            if (abs < 3.7252903e-09) {
                return x + a1 * x;
            }
            y = x * x;
            r = b0 + y * (b1 + y * (b2 + y * (b3 + y * b4)));
            s = one + y * (c1 + y * (c2 + y * (c3 + y * (c4 + y * c5))));
            return x + x * (r / s);
        }
        // Near 1 the rational is taken in s = |x| - 1. For example, x = 1 gives s = 0, Q = 1 and P
        // = d0, so the result is a0 + d0 ≈ 0.8427008.
        if (abs < 1.25) {
            s = abs - one;
            P = d0 + s * (d1 + s * (d2 + s * (d3 + s * (d4 + s * (d5 + s * d6)))));
            Q = one + s * (e1 + s * (e2 + s * (e3 + s * (e4 + s * (e5 + s * e6)))));
            if (x > 0) {
                return a0 + P / Q;
            }
            return -a0 - P / Q;
        }
        // From |x| = 6 up, the result is exactly ±1.
        if (abs >= 6) {
            if (x > 0) {
                return one;
            }
            return -one;
        }
        s = one / (x * x);
        // The labelled block selects the coefficient set. Below 2.857142857142857 the f/g values
        // are kept by leaving the block early; otherwise the h/k values are used. With
        // MathUtil.singleIteration set, h/k overwrites f/g at every |x| in this range.
        coefficients:
        {
            if (abs < 2.857142857142857) {
                P = f0 + s * (f1 + s * (f2 + s * (f3 + s * (f4 + s * (f5 + s * (f6 + s * f7))))));
                Q = one + s * (g1 + s * (g2 + s * (g3 + s * (g4 + s * (g5 + s * (g6 + s * (g7 + s * g8)))))));
                if (!MathUtil.singleIteration) {
                    break coefficients;
                }
            }
            P = h0 + s * (h1 + s * (h2 + s * (h3 + s * (h4 + s * (h5 + s * h6)))));
            Q = one + s * (k1 + s * (k2 + s * (k3 + s * (k4 + s * (k5 + s * (k6 + s * k7))))));
        }
        // The exponent is split across two exp calls, exp(-x² - 0.5625)·exp(P/Q), so the tail r/x
        // is subtracted from one.
        r = Math.exp(-abs * abs - .5625) * Math.exp(P / Q);
        if (x > 0) {
            return one - r / x;
        }
        return r / x - one;
    }

    /**
     * Computed once and shared by erfDerivative and imaginaryErf.
     */
    private final static double sqrtPi = Math.sqrt(Math.PI);
    private final static double sqrtTwo = Math.sqrt(2.0);

    //complementary error function 2/sqrt(Math.PI)*integral(exp(-t**2)*dt t:x->oo)
    public static double erfc(double x) {
        double P, Q, s, y, r, abs;
        final double tiny = 1e-300;
        final double half = 0.5;
        final double one = 1;
        final double two = 2;
        final double a0 = 0.8450629115104675;
        final double a1 = 0.1283791670955126;
        final double a2 = 1.0270333367641007;
        final double b0 = 0.12837916709551256;
        final double b1 = -0.3250421072470015;
        final double b2 = -0.02848174957559851;
        final double b3 = -0.005770270296489442;
        final double b4 = -2.3763016656650163e-05;
        final double c1 = 0.39791722395915535;
        final double c2 = 0.0650222499887673;
        final double c3 = 0.005081306281875766;
        final double c4 = 0.00013249473800432164;
        final double c5 = -3.960228278775368e-06;
        final double d0 = -0.0023621185607526594;
        final double d1 = 0.41485611868374833;
        final double d2 = -0.3722078760357013;
        final double d3 = 0.31834661990116175;
        final double d4 = -0.11089469428239668;
        final double d5 = 0.035478304325618236;
        final double d6 = -0.002166375594868791;
        final double e1 = 0.10642088040084423;
        final double e2 = 0.540397917702171;
        final double e3 = 0.07182865441419627;
        final double e4 = 0.12617121980876164;
        final double e5 = 0.01363708391202905;
        final double e6 = 0.011984499846799107;
        final double f0 = -0.009864944034847148;
        final double f1 = -0.6938585727071818;
        final double f2 = -10.558626225323291;
        final double f3 = -62.375332450326006;
        final double f4 = -162.39666946257347;
        final double f5 = -184.60509290671104;
        final double f6 = -81.2874355063066;
        final double f7 = -9.814329344169145;
        final double g1 = 19.651271667439257;
        final double g2 = 137.65775414351904;
        final double g3 = 434.56587747522923;
        final double g4 = 645.3872717332679;
        final double g5 = 429.00814002756783;
        final double g6 = 108.63500554177944;
        final double g7 = 6.570249770319282;
        final double g8 = -0.0604244152148581;
        final double h0 = -0.0098649429247001;
        final double h1 = -0.799283237680523;
        final double h2 = -17.757954917754752;
        final double h3 = -160.63638485582192;
        final double h4 = -637.5664433683896;
        final double h5 = -1025.0951316110772;
        final double h6 = -483.5191916086514;
        final double k1 = 30.33806074348246;
        final double k2 = 325.7925129965739;
        final double k3 = 1536.729586084437;
        final double k4 = 3199.8582195085955;
        final double k5 = 2553.0504064331644;
        final double k6 = 474.52854120695537;
        final double k7 = -22.44095244658582;

        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (Double.isInfinite(x)) {
            // These are the limits erfc(-∞) = 2 and erfc(+∞) = 0.
            return (x < 0 ? two : 0);
        }

        // abs selects the range. Below 0.84375 and below 1.25, erf's rational forms are subtracted
        // from one; below 28 the tail comes from the exp form; beyond 28 the result is 0 for
        // positive x and 2 for negative x.
        abs = Math.abs(x);

        if (abs < 0.84375) {
            // Tiny |x| returns 1 - x directly; for example, x = 1e-18 gives exactly 1 in double
            // precision.
            if (abs < 1.38e-17) {
                return (one - x);
            }
            y = x * x;
            r = b0 + y * (b1 + y * (b2 + y * (b3 + y * b4)));
            s = one + y * (c1 + y * (c2 + y * (c3 + y * (c4 + y * c5))));
            r /= s;
            if (x < 0.25) {
                return (one - (x + x * r));
            } else {
                return (0.5 - (x * r + (x - 0.5)));
            }
        }
        if (abs < 1.25) {
            s = abs - one;
            P = d0 + s * (d1 + s * (d2 + s * (d3 + s * (d4 + s * (d5 + s * d6)))));
            Q = one + s * (e1 + s * (e2 + s * (e3 + s * (e4 + s * (e5 + s * e6)))));
            // For example, x = 1 gives s = 0 and P/Q = d0, so the result is (1 - a0) - d0 ≈
            // 0.1572992, which is one minus erf's value at 1.
            if (x > 0) {
                return (1 - a0) - P / Q;
            }
            return one + (a0 + P / Q);
        }
        if (abs < 28) {
            s = one / (abs * abs);
            // The coefficient choice matches erf. When MathUtil.singleIteration is set and abs is
            // below 2.857142857142857, Memento.counter is incremented before the h/k set replaces
            // f/g.
            coefficients:
            {
                if (abs < 2.857142857142857) {
                    P = f0 + s * (f1 + s * (f2 + s * (f3 + s * (f4 + s * (f5 + s * (f6 + s * f7))))));
                    Q = one + s * (g1 + s * (g2 + s * (g3 + s * (g4 + s * (g5 + s * (g6 + s * (g7 + s * g8)))))));
                    if (!MathUtil.singleIteration) {
                        break coefficients;
                    }
                    Memento.counter++;
                }
                // This early return of 2 is reached only when control stays in the block, that is,
                // when abs ≥ 2.857142857142857 or the flag is set.
                if (x < -6)
                    return two;
                P = h0 + s * (h1 + s * (h2 + s * (h3 + s * (h4 + s * (h5 + s * h6)))));
                Q = one + s * (k1 + s * (k2 + s * (k3 + s * (k4 + s * (k5 + s * (k6 + s * k7))))));
            }
            r = Math.exp(-abs * abs - .5625) * Math.exp(P / Q);
            if (x > 0) {
                return r / x;
            }
            return two - r / x;
        }

        // Beyond 28, tiny * tiny underflows to 0.0, so positive x returns 0 and negative x returns
        // exactly 2.
        if (x > 0) {
            return tiny * tiny;
        }
        return two - tiny * tiny;
    }

    /**
     * Derivative of the error function, d/dx erf(x)
     * @param erf Any real number.
     * @return 2/Math.sqrt(Math.PI)exp(-x**2)
     */
    public static double erfDerivative(double erf) {
        // Even in its argument; at 0 it equals 2/sqrt(pi) ≈ 1.1283792.
        return 2 / sqrtPi * Math.exp(-erf * erf);
    }

    /**
     * Inverse of the error function, valid for -1 &lt;= x &lt;= 1
     * @param x A value between -1 and 1.
     * @return The value of y such that x=erf(y), found by bisection on [0, 6]
     */
    public static double erfInverse(double x) {
        int iter = 0;
        double a, b, c, y, fa, fb, fc;

        // Zero returns at once, negatives recurse on -x, and values above 1 throw with strings[0].
        // NaN passes all of these tests and is stopped by the bracket assertion below.
        if (x == 0) {
            return (0);
        } else if (x < 0) {
            return (-erfInverse(-x));
        } else if (x > 1) {
            throw new IllegalArgumentException(strings[0]);
        }
        // x = 1 returns the upper bracket 6, where erf is already exactly 1.
        if (x == 1) {
            return (6);
        }

        a = 0;
        b = 6;
        y = x;
        fa = erf(a);
        fb = erf(b);
        // If an end of the bracket already equals the target, it is returned without bisecting.
        if (fa == y) {
            return (0);
        } else if (fb == y) {
            return (b);
        }
        if (!(fa < y) || !(fb > y)) {
            System.out.print("");
        }
        // junit's assertTrue throws AssertionFailedError unless the target lies strictly between
        // erf(0) and erf(6).
        TestCase.assertTrue(fa < y && fb > y);

        // Each pass halves [a, b] while keeping erf(a) < y ≤ erf(b). After 58 halvings the width
        // is 6/2^58, about 2.1e-17, and the midpoint is returned. With the flag set, only one pass
        // runs, and if fc < y both ends are set to c.
        for (iter = 0; iter < 58; iter++) {
            c = (a + b) / 2;
            fc = erf(c);
            if (fc < y) {
                a = c;
                if (MathUtil.singleIteration) {
                    b = c;
                }
            } else {
                b = c;
            }
            if (MathUtil.singleIteration) {
                break;
            }
        }
        return ((a + b) / 2);
    }

    /**
     * Derivative of the inverse error function, d/dx erfInverse(x)
     * @param x A value between -1 and 1.
     * @return Math.sqrt(Math.PI)/2*exp(erfInverse(x)**2)
     */
    public static double erfInverseDerivative(double x) {
        // The slope of the inverse is the reciprocal of erfDerivative at y = erfInverse(x); at x =
        // 0 it is sqrt(pi)/2 ≈ 0.8862.
        double y = erfInverse(x);
        return (Math.sqrt(Math.PI) / 2 * Math.exp(y * y));
    }

    //equivalent to int(x**n*exp(-x**2/2)*dx 0->z)
    public static double hermiteIntegral(int n, double z) {
        double r, z2;
        double[] series;
        int maxSeries;


        // Negative powers are rejected with strings[1].
        if (n < 0) {
            throw new RuntimeException(strings[1]);

        }
        // For even n the integrand is even, so the integral from 0 is odd in z and its sign flips.
        // For odd n the integral is even in z and r is returned unchanged.
        if (z < 0) {
            r = hermiteIntegral(n, -z);
            if (n % 2 == 0) {
                return (-r);
            }
            return (r);
        }

        // Integration by parts lowers n by two: I(n, z) = (n - 1)·I(n - 2, z) -
        // z^(n-1)·exp(-z²/2), with z^(n-1) formed through log(z). For example, I(2, z) = I(0, z) -
        // z·exp(-z²/2). At z = 0, log gives -∞, so the extra term is 0.
        if (n > 1) {
            return ((n - 1) * hermiteIntegral(n - 2, z) - Math.exp(-z * z / 2 + Math.log(z) * (n - 1)));
        }

        if (n == 1) {
            // This is the closed form for n = 1; z = 0 gives 0.
            return (1 - Math.exp(-z * z / 2));
        } else {
            TestCase.assertTrue(n == 0);

            // Above 20 the full half-line value sqrt(pi/2) is returned.
            if (z > 20) {
                return (Math.sqrt(Math.PI / 2));
            }

            // Between 5 and 20 the method steps down one unit at a time. It adds Simpson's rule
            // over [z - 1, z] with nodes at z - 1, z - 0.5 and z; the step is 0.5, hence the
            // factor 1/6. For example, z = 8 recurses three times to reach 5.
            if (z > 5) {
                return (hermiteIntegral(n, (z - 1)) + (Math.exp(-(z - 1) * (z - 1) / 2) + 4 * Math.exp(-(z - 0.5) * (z - .5) / 2) + Math.exp(-z * z / 2)) / 6);
            }


            // Up to 5 a 33-term power series is used. Term k starts as z·(-z²/2)^k/k! and is then
            // divided by 2k + 1, which integrates exp(-x²/2) term by term. The parameter n, known
            // to be 0 here, is reused as the loop index.
            z2 = z * z;
            maxSeries = 33;
            series = new double[maxSeries];
            series[0] = z;
            for (n = 1; n < maxSeries; n++) {
                series[n] = -series[n - 1] * z2 / 2 / n;
                if (MathUtil.singleIteration) {
                    break;
                }
            }
            for (n = 0; n < maxSeries; n++) {
                series[n] = series[n] / (2 * n + 1);
                if (MathUtil.singleIteration) {
                    break;
                }
            }

            r = 0;
            // Summed from index 32 down to 0; with the flag set, only the last term is added.
            for (n = series.length - 1; n >= 0; n--) {
                r += series[n];
                if (MathUtil.singleIteration) {
                    break;
                }
            }

            return (r);
        }
    }

    /**
     * Inverse of hermiteIntegral scaled by its value at 100; for n = 0 this is the
     * inverse of the cumulative density function of the half normal distribution.
     *
     * @param n - the power of x in the integrand
     * @param p - the probability
     * @return the x such that hermiteIntegral(n, x) = p * hermiteIntegral(n, 100).
     */
    public static double inverseHermiteIntegral(int n, double p) {
        int iter;
        double a, b, c, y, fa, fb, fc;

        // p must lie strictly inside (0, 1); otherwise strings[2] is thrown.
        if (p <= 0 || p >= 1) {
            throw new RuntimeException(strings[2]);
        }
        a = 0;
        b = 20;
        // The target is p times the integral up to 100, which is sqrt(pi/2) for n = 0. The root is
        // searched in [0, 20], so the value at 20 must exceed the target or the assertion fails.
        // For n = 0 and p = 0.5 the result is the half-normal median, about 0.6745.
        y = hermiteIntegral(n, 100) * p;
        fa = hermiteIntegral(n, a);
        fb = hermiteIntegral(n, b);
        TestCase.assertTrue(fa < y && fb > y);

        // Fifty-eight halvings of [0, 20] leave a width of 20/2^58, about 6.9e-17. Each pass costs
        // one hermiteIntegral call, which recurses when c is above 5.
        for (iter = 0; iter < 58; iter++) {
            c = (a + b) / 2;
            fc = hermiteIntegral(n, c);
            if (fc < y) {
                a = c;
                if (MathUtil.singleIteration) {
                    b = c;
                }
            } else {
                b = c;
            }
            if (MathUtil.singleIteration) {
                break;
            }
        }
        return ((a + b) / 2);
    }

    //weight = exp(-z**2/2) where z = inverseHermiteIntegral(n - 1, p)
    public static double gaussianWeight(int n, double p) {
        double z;
        // n must be at least 1; for n = 0, n - 1 is negative and hermiteIntegral throws. p needs
        // the same open (0, 1) range that inverseHermiteIntegral enforces.
        z = inverseHermiteIntegral(n - 1, p);
        return (Math.exp(-z * z / 2));
    }

    // power series below the switch point, asymptotic series above it; results are rounded to float
    public static double imaginaryErf(double z) {
        double s, a, z2, s2;
        int n;
        // z != z holds only for NaN, which is returned through the float cast.
        if (z != z) {
            return ((float) z);
        }

        if (z < 0) {
            return (-imaginaryErf(-z));
        }
        if (z == 0) {
            return (0);
        }

        // Below the switch point, terms start at 2z, and each next term is the previous one times
        // -2z²/k for k = 3, 5, 7, and so on, until a term falls under z·1e-16 in magnitude. For
        // example, z = 1 gives 2, -4/3, 8/15, and so on.
        if (z < 4.66920160910299) {
            s = 0;
            z2 = -z * z;

            a = 2 * z;
            n = 1;

            while (Math.abs(a) > z * 1e-16) {
                s = s + a;
                n += 2;
                a = a * z2 * 2 / n;
                if (MathUtil.singleIteration) {
                    break;
                }
            }
            return ((float) (s / sqrtPi));
        } else {
            // Above it, terms start at 1/z, and each next term is the previous one times k/(2z²)
            // for k = 1, 3, 5, and so on. The n < 25 cap allows at most 12 terms.
            z2 = 1 / z;
            s2 = z2 * z2;
            a = z2;
            s = 0;
            n = 1;
            while (Math.abs(a) > z2 * 1e-16 && n < 25) {
                s = s + a;
                a = a * s2 / 2 * n;
                n += 2;
                if (MathUtil.singleIteration) {
                    break;
                }
            }
            // exp(-z²) is subtracted from the scaled sum.
            return ((float) (s / sqrtPi - Math.exp(-z * z)));
        }
    }

    /**
     * Same as hermiteDerivatives(z, false).
     * @param z Defines the value evaluated at.
     * @return  the unnormalized pair from hermiteDerivatives
     */
    public static double[] hermiteDerivativesUnscaled(double z) {
        return hermiteDerivatives(z, false);
    }

    // with w = z*sqrt(2)*pi returns {(1 - w**2)*exp(-w**2/2), imaginaryErf(w/sqrt(2))*(w**2 - 1) - w*sqrt(2/pi)},
    // optionally divided by sqrt(3*sqrt(pi)/4)
    public static double[] hermiteDerivatives(double z, boolean weighted) {
        // For example, z = 0 gives w = 0, rim = 1 and eim zero, so the unweighted pair is {1, 0}.
        double pixz = z * Math.sqrt(2.0) * Math.PI;
        double rim = (1 - pixz * pixz) * Math.exp(-pixz * pixz / 2);
        double eim = imaginaryErf(pixz / Math.sqrt(2.0)) * (pixz * pixz - 1) - pixz * Math.sqrt(2 / Math.PI);
        // Both entries share one divisor, so weighting leaves their ratio unchanged.
        if (weighted) {
            double normalization = Math.sqrt(3.0 * Math.sqrt(Math.PI) / 4);
            rim = rim / normalization;
            eim = eim / normalization;
        }
        return (new double[]{rim, eim});
    }

    /**
     * Only a one-character array is changed, by XOR with 's'; arrays of any other length are
     * returned as they are.
     */
    private static char[] ars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 's';
        }
        return array;
    }

    /**
     * XORs each char in place with a key that cycles through five values by position, so the
     * caller's array is modified. Then it returns the interned String of the result.
     */
    private static String dis(char[] c) {
        int i, length;
        char[] result = c;

        for (i = 0, length = result.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = '`';
                    break;
                case 1:
                    key = 122;    // 'z'
                    break;
                case 2:
                    key = '*';
                    break;
                case 3:
                    key = 26;
                    break;
                case 4:
                default:
                    key = 115;    // 's'
                    break;
            }
            result[i] ^= key;
        }

        return new String(result).intern();
    }
}
