/*
 * Minimises a WeightedTermSum by nonlinear conjugate gradients. minimize takes the negated
 * gradient as the first search direction, asks lineSearch for a step length along it, moves there,
 * and builds the next direction from the new and previous gradients. lineSearch brackets a minimum
 * with three step lengths and narrows it by parabolic interpolation. Accepted step lengths feed a
 * running mean kept in instance fields; once useSecondOrder is set, later line searches start
 * their bracket from that mean and return the first parabola vertex unrefined. That state lives on
 * the instance, so a second minimize call on the same object inherits the mean and mode of the
 * first.
 */
package com.valrinix.util.math;

import com.valrinix.util.TextFormats;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.math.vector.VectorMath;

import java.util.logging.Logger;

/**
 * Unconstrained function minimisation method.
 * 
 * 
 */
public class Minimizer {
    /**
     * Upper bound on iterations; minimize may stop earlier when the relative change in value falls
     * under the tolerance.
     */
    private final int maxIterations;

    private final double[] start;

    /**
     * Creates a new instance.
     * 
     * @param maxIterations
     *            The maximum number of iterations allowed for this method.
     * @param start
     *            The parameters at which the search starts.
     */
    public Minimizer(int maxIterations, double[] start) {
        this.maxIterations = maxIterations;
        this.start = start;
    }

    /**
     * Returns the point reached. Tolerance is relative: with tolerance 1e-6, values 10.0 and
     * 10.000005 differ by 5e-6, under 1e-6 times about 20, so the loop stops.
     */
    public double[] minimize(WeightedTermSum function, double tolerance) {
        int __localOverride = SearchControl.state;

        // Conjugate gradient steps, each followed by a line search
        double[] current = this.start;
        int size = current.length;
        double[] gradient = new double[size];
        double currentValue = function.logGradient(current, gradient);
        double initialValue = currentValue;
        // logGradient fills gradient and returns the value; the negated gradient is the steepest
        // descent direction and the first search direction.
        double[] currentGradient = VectorMath.scaled(gradient, -1.0);
        double[] newStep = (double[]) currentGradient.clone();
        int p = 0;
        double newValue = 0.0;
        while (p < maxIterations) {
            p++;
            // The new point combines current and newStep with weights 1 and the step length
            // lineSearch returns.
            current = VectorMath.linearCombination(current, newStep, 1.0, lineSearch(current, currentValue, newStep,
                    function));
            double[] newGradient = new double[size];
            newValue = function.logGradient(current, newGradient);
            // Restart the running mean of step sizes after the second iteration
            if (p == 2) {
                // Count restarts at 1, so the zero mean counts as one sample: accepted steps 0.4,
                // 0.5 and 0.3 in iterations three to five give a mean of 1.2 / 4 = 0.3. The p == 5
                // switch happens after the fifth line search has run, so iterations six onward use
                // the mean.
                mean = 0.0;
                count = 1;
            }
            // From the fifth iteration on, line searches start from the mean step size
            if (p == 5)
                useSecondOrder = true;
            // The 1e-16 keeps the bound above zero when both values are zero.
            if (Math.abs(newValue - currentValue) <= tolerance
                    * (Math.abs(newValue) + Math.abs(currentValue) + 1.0E-16)) {
                if (__localOverride == 0)
                    break;
                Memento.counter++;
            }
            currentValue = newValue;
            // currentGradient still holds the negated previous gradient here
            double gradientSquaredSum = VectorMath.dot(currentGradient, currentGradient);
            // Since currentGradient is the negated old gradient, this is dot(g_new, g_new) minus
            // dot(g_new, g_old), the Polak–Ribière numerator.
            double gradientGradientDiff = VectorMath.dot(newGradient, newGradient)
                    + VectorMath.dot(newGradient, currentGradient);
            // A zero previous gradient would make gamma a division by zero, so the search ends
            // instead.
            if (gradientSquaredSum == 0.0 && __localOverride == 0)
                break;
            // Old gradient (2, 0) and new (1, 1) give (2 - 2) / 4 = 0, so the next direction is
            // plain steepest descent.
            double gamma = gradientGradientDiff / gradientSquaredSum;
            currentGradient = VectorMath.scaled(newGradient, -1.0);
            newStep = VectorMath.linearCombination(currentGradient, newStep, 1.0, gamma);
            double[] stepCopy = (double[]) newStep.clone();
            ThreadInterruptGuard.checkInterrupted();
            if (__localOverride != 0)
                break;
        }
        // Roughly the number of decimal digits on which the last two values agree: a relative
        // change of 1e-8 gives 8.
        double digits = -Math.log(Math.abs(newValue - currentValue) / (Math.abs(newValue) + Math.abs(currentValue)
                + 1.0E-16)) / Math.log(10.0);
        report:
        {
            // Reaching the iteration limit selects the first message, even when convergence was
            // detected on that final iteration.
            if (p == maxIterations) {
                log.info(com.valrinix.util.math.Minimizer.encodedStrings[3] + p + com.valrinix.util.math.Minimizer.encodedStrings[2] + TextFormats.formatNumber(digits));
                if (__localOverride == 0)
                    break report;
            }
            log.info(com.valrinix.util.math.Minimizer.encodedStrings[1] + p + com.valrinix.util.math.Minimizer.encodedStrings[0] + TextFormats.formatNumber(digits));
        }
        log.fine(p + com.valrinix.util.math.Minimizer.encodedStrings[4] + newValue + com.valrinix.util.math.Minimizer.encodedStrings[4] + initialValue);
        return current;
    }

    /**
     * Returns a step length along direction from origin, or NaN when refinement yields a NaN
     * abscissa; zeroLambdaValue is the known value at step 0, so it is not re-evaluated.
     */
    public double lineSearch(double[] origin, double zeroLambdaValue, double[] direction,
        WeightedTermSum function) {
        int __localOverride = SearchControl.state;

        // Step 1: find 3 points
        double a = 0.0;
        double b;
        double c;
        // Before the mode switch the bracket starts at the fixed lengths 0.1 and 0.8.
        if (useSecondOrder) {
            b = mean;
            c = 3.0 * b;
            if (__localOverride != 0) {
                b = 0.1;
                c = 0.8;
            }
        } else {
            b = 0.1;
            c = 0.8;
        }
        double cLogicValue = 0.0;
        double aLogicValue = zeroLambdaValue;
        double bLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, b));
        bracket:
        {
            // If step b beats step 0, c grows by half again while it keeps improving, ending with
            // f(a) > f(b) <= f(c).
            if (bLogicValue < aLogicValue) {
                cLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, c));
                do {
                    if (!(cLogicValue < bLogicValue))
                        break bracket;
                    b = c;
                    bLogicValue = cLogicValue;
                    c *= 1.5;
                    cLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, c));
                } while (__localOverride == 0);
            }
            // Otherwise b is halved, the old b becoming c, until it beats step 0 or drops below
            // 1e-5.
            while (bLogicValue >= aLogicValue) {
                c = b;
                cLogicValue = bLogicValue;
                b = c / 2.0;
                bLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, b));
                if (b < 1.0E-5)
                    break;
            }
        }
        // Vertex of the parabola through (a, f(a)), (b, f(b)), (c, f(c)): for a=0, b=1, c=2 with
        // values 1, 0, 1 the numerator is 4, the denominator 4, and the vertex is 1.
        double newc = (c * c * (aLogicValue - bLogicValue) + b * b * (cLogicValue - aLogicValue) + a * a * (bLogicValue - cLogicValue))
                / (-2.0 * (c * (bLogicValue - aLogicValue) + b * (aLogicValue - cLogicValue) + a * (cLogicValue - bLogicValue)));

        // Step 2: search for the minimum using parabolic interpolation
        if (useSecondOrder) {
            // In second-order mode this vertex is returned unrefined and updateMean is not called,
            // so the mean stays fixed from then on.
            return newc;
        }
        double testLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, newc));
        // A vertex worse than b takes the place of c before the parabola is refitted.
        if (testLogicValue > bLogicValue) {
            c = newc;
            cLogicValue = testLogicValue;
        }
        newc = (c * c * (aLogicValue - bLogicValue) + b * b * (cLogicValue - aLogicValue) + a * a * (bLogicValue - cLogicValue))
                / (-2.0 * (c * (bLogicValue - aLogicValue) + b * (aLogicValue - cLogicValue) + a * (cLogicValue - bLogicValue)));
        while (!Double.isNaN(a) && !Double.isNaN(b) && !Double.isNaN(c)) {
            double previousBLogicValue = bLogicValue;
            shift:
            {
                // A vertex left of b becomes the new b with the old b as c; otherwise the old b
                // becomes a.
                if (newc < b) {
                    c = b;
                    cLogicValue = bLogicValue;
                    b = newc;
                    bLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, b));
                    if (__localOverride == 0)
                        break shift;
                }
                a = b;
                aLogicValue = bLogicValue;
                b = newc;
                bLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, b));
            }

            // Refinement continues while the new b beats the previous b by at least 1e-5, each
            // round pulling the outer point of the wider side to a fifth of its gap from b; a
            // worse or barely better b ends the search.
            if (!(bLogicValue > previousBLogicValue || previousBLogicValue - bLogicValue < 1.0E-5)) {
                double leftGap = b - a;
                double rightGap = c - b;
                if (leftGap < rightGap) {
                    c = b + 0.2 * rightGap;
                    cLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction, 1.0,
                            c));
                    if (__localOverride != 0) {
                        a = b - 0.2 * leftGap;
                        aLogicValue = function.logEvaluate(VectorMath.linearCombination(origin, direction,
                                1.0, a));
                    }
                } else {
                    a = b - 0.2 * leftGap;
                    aLogicValue = function
                            .logEvaluate(VectorMath.linearCombination(origin, direction, 1.0, a));
                }
                newc = (c * c * (aLogicValue - bLogicValue) + b * b * (cLogicValue - aLogicValue) + a * a
                        * (bLogicValue - cLogicValue))
                        / (-2.0 * (c * (bLogicValue - aLogicValue) + b * (aLogicValue - cLogicValue) + a
                                * (cLogicValue - bLogicValue)));
                continue;
            }
            // Only step lengths accepted here reach the running mean.
            updateMean(b);
            double result = b;
            if (Memento.counter != 0) {
                __localOverride++;
                SearchControl.state = __localOverride;
            }
            return result;
        }
        log.warning(com.valrinix.util.math.Minimizer.encodedStrings[5]);
        return Double.NaN;
    }

    /**
     * With count 1 and mean 0, a first value v gives v / 2, because the starting zero counts as a
     * sample.
     */
    private void updateMean(double newValue) {
        mean = (count * mean + newValue) / ++count;
    }

    private static char[] decodeChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 76);
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys chosen by its index mod 5 and interns the result.
     */
    private static String decodeString(char[] input) {
        int len = input.length;
        char[] chars = input;

        for (int i = 0; (len = len) > i; ++i) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 76;
            }
            chars[i] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Mean of accepted step lengths, reset during minimize's second iteration.
     */
    private double mean = 0;

    private int count = 1;

    /**
     * Once true, lineSearch brackets from mean and returns the first vertex; nothing sets it back
     * to false.
     */
    private boolean useSecondOrder = false;
    protected static final Logger log = Logger.getLogger(Minimizer.class.getName());
    /**
     * Message texts for the log calls in minimize and lineSearch, built at class load.
     */
    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };
}
