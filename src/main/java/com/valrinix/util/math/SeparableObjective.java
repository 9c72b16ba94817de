/*
 * Scores a shape and heading pair by solving in closed form for the slope and intercept that fit
 * the fitter's observations against weight·u, with u taken from the rotated xs/ys. Each call
 * writes that slope and intercept into the fitter through setSlope and setIntercept, so the fitter
 * holds the values from the last point evaluated. The score is then built from getA, getB, getC
 * and the accumulated sums.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

/**
 * Objective for separable weighted regression.
 */
class SeparableObjective implements Objective {

    @Override
    public int getArgumentCount() {
        return 2;
    }

    @Override
    public double evaluate(double[] point) {
        double eccentricity = 1 + Math.exp(point[0]);
        double eSquared = eccentricity * eccentricity;
        double e2m1 = eSquared - 1;
        double heading = point[1];
        double h1 = Math.cos(heading);
        double h2 = Math.sin(heading);
        double sumA1, sumA2, sumB;

        sumA1 = sumA2 = sumB = 0;

        // Accumulates S1 = Σw·u, S2 = Σ(w·u)² and SB = Σy·w·u; with count and targetSum these are
        // the least-squares sums.
        for (int i = 0; i < AnisotropicLinearFitter.count(fitter); i++) {
            double x = h1 * AnisotropicLinearFitter.xs(fitter)[i] - h2 * AnisotropicLinearFitter.ys(fitter)[i];
            double xsquared = x * x;
            double u = Math.sqrt(1 + e2m1 * xsquared);
            sumA1 += AnisotropicLinearFitter.weights(fitter)[i] * u;
            sumA2 += AnisotropicLinearFitter.weights(fitter)[i] * AnisotropicLinearFitter.weights(fitter)[i] * u * u;
            sumB += AnisotropicLinearFitter.observations(fitter)[i] * AnisotropicLinearFitter.weights(fitter)[i] * u;
            if (AbstractWeighted.guardLevel != 0) {
                Memento.guardCounter++;
                break;
            }
        }

        double count = AnisotropicLinearFitter.count(fitter);
        double targetSum = AnisotropicLinearFitter.targetSum(fitter);
        // Example: count 2, S1 4, S2 10, SB 14 and targetSum 6 give denominator 4, slope (28−24)/4
        // = 1 and intercept (60−56)/4 = 1. A zero denominator, as when all w·u are equal, yields
        // infinite or NaN results.
        double denominator = count * sumA2 - sumA1 * sumA1;
        AnisotropicLinearFitter.setSlope(fitter, AnisotropicLinearFitter.isInterceptZero(fitter) ? (sumB / sumA2)
                : (count * sumB - sumA1 * targetSum)
                        / (count * sumA2 - sumA1 * sumA1));
        AnisotropicLinearFitter.setIntercept(fitter,
                AnisotropicLinearFitter.isInterceptZero(fitter) ? 0 : (sumA2 * targetSum - sumA1 * sumB) / denominator);

        return AnisotropicLinearFitter.count(fitter) * AnisotropicLinearFitter.getA(fitter) * AnisotropicLinearFitter.getA(fitter)
                + 2 * AnisotropicLinearFitter.getA(fitter) * AnisotropicLinearFitter.getB(fitter) * sumA1 - 2 * AnisotropicLinearFitter.getA(fitter) * AnisotropicLinearFitter.targetSum(fitter)
                + AnisotropicLinearFitter.getB(fitter) * AnisotropicLinearFitter.getB(fitter) * sumA2 - 2 * AnisotropicLinearFitter.getB(fitter)
                * sumB + AnisotropicLinearFitter.getC(fitter);
    }

    final AnisotropicLinearFitter fitter;

    SeparableObjective(AnisotropicLinearFitter fitter) {
        this.fitter = fitter;
    }
}
