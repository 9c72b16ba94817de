/*
 * Scores a parameter vector against the fitter's data as the sum of absolute residuals raised to
 * exponent. Each point's xs/ys pair is rotated by the heading params[1], and the projected
 * coordinate x gives u = sqrt(1+(ex²−1)x²). The prediction is c + a·weight·u. With useBounds, the
 * residual is taken against lowerLimits using AbstractWeighted.identity(observation, errorScale)
 * instead of against observations.
 */
package com.valrinix.util.math;

/**
 * Objective for power loss with optional lower-limit constraints.
 */
class PowerLossObjective implements Objective {

    /**
     * There are four parameters normally and three when the fitter fixes the intercept at zero; c
     * is then 0 and params[3] is never read.
     */
    @Override
    public int getArgumentCount() {
        return AnisotropicLinearFitter.isInterceptZero(fitter) ? 3 : 4;
    }

    @Override
    public double evaluate(double[] params) {
        // Because of 1 + exp, ex stays above 1 for any real params[0]; for params[0]=0, ex=2 and
        // e2m1=3, so a point with projected x=1 gets u=2.
        double ex = 1 + Math.exp(params[0]);
        double eSquared = ex * ex;
        double e2m1 = eSquared - 1;
        double heading = params[1];
        double h1 = Math.cos(heading);
        double h2 = Math.sin(heading);
        double a = params[2];
        double c = AnisotropicLinearFitter.isInterceptZero(fitter) ? 0 : params[3];
        double sum = 0;
        for (int i = 0; i < AnisotropicLinearFitter.count(fitter); i++) {
            double x = h1 * AnisotropicLinearFitter.xs(fitter)[i] - h2 * AnisotropicLinearFitter.ys(fitter)[i];
            double xsquared = x * x;
            double u = Math.sqrt(1 + e2m1 * xsquared);
            double observation = c + a * AnisotropicLinearFitter.weights(fitter)[i] * u;
            // Special handling of lower limits
            if (useBounds) {
                sum += Math.pow(
                        Math.abs(AnisotropicLinearFitter.lowerLimits(fitter)[i] - AbstractWeighted.identity(observation, AnisotropicLinearFitter.errorScale(fitter))),
                        exponent);
                if (AbstractWeighted.guardLevel != 0) {
                    sum += Math.pow(Math.abs(AnisotropicLinearFitter.observations(fitter)[i] - observation), exponent);
                    break;
                }
            } else {
                sum += Math.pow(Math.abs(AnisotropicLinearFitter.observations(fitter)[i] - observation), exponent);
            }
            if (AbstractWeighted.guardLevel != 0) {
                break;
            }
        }
        return sum;
    }

    /**
 * Creates a power loss function heuristic to optimize.
 */
    public PowerLossObjective(AnisotropicLinearFitter fitter, double exponent, boolean useBounds) {
        this.fitter = fitter;
        this.exponent = exponent;
        this.useBounds = useBounds;
    }

    final AnisotropicLinearFitter fitter;
    double exponent;
    boolean useBounds;
}
