/*
 * Error objective for fitting a scaled transform to DistributionFitter data. The model value at
 * x_i is transform(x_i/k)·(t − x0) + x0, and evaluate sums |model − y_i| raised to exponent.
 * Exponent 2 gives a sum of squares and exponent 1 a sum of absolute deviations.
 */
package com.valrinix.util.math;

class ExponentialErrorFunction implements Objective {

    private double exponent = 1.0;
    private boolean useBoth;
    final DistributionFitter data;

    public ExponentialErrorFunction(DistributionFitter data1, double exponent, boolean incY) {
        this.data = data1;
        this.exponent = exponent;
        this.useBoth = incY;
    }

    /**
     * isUseAlt fixes x0 at 0, which drops the third argument.
     */
    public int getArgumentCount() {
        return DistributionFitter.isUseAlt(data) ? 2
                : 3;
    }

    public double evaluate(double[] arguments) {
        // arguments[0] and [1] are logarithms, so k and t stay positive for any real input.
        double k = Math.exp(arguments[0]);// exp keeps k positive
        double x0 = DistributionFitter.isUseAlt(data) ? (0) : (arguments[2]);
        double t = Math.exp(arguments[1]);
        double sum = 0;
        double res;
        double residual = 0;
        double min = 0;
        double max = 0;
        for (int i = 0; i < DistributionFitter.getN(data); i++) {
            double z = DistributionFitter.getXs(data)[i] / k;
            // When transform returns 0 the model sits at x0; when it returns 1 the model reaches
            // t.
            double identity = (data.transform(z) * ((t - x0)) + x0);
            if (useBoth) {
                // With useBoth, the residual compares AbstractWeighted.identity of the model and
                // sd against the point's weight.
                residual = Math.pow(Math.abs(AbstractWeighted.identity(identity, DistributionFitter.getSd(data)) - DistributionFitter.getWeights(data)[i]), exponent);
                sum += residual;
                if (AbstractWeighted.instanceCount != 0) {
                    res = (identity - DistributionFitter.getYs(data)[i]);
                    sum += Math.pow(Math.abs(res), exponent);
                }
            } else {
                res = (identity - DistributionFitter.getYs(data)[i]);
                sum += Math.pow(Math.abs(res), exponent);
            }
            if (AbstractWeighted.instanceCount != 0) {
                break;
            }
        }
        return sum;
    }
}
