/*
 * Error objective for a straight-line fit to LinearFitEstimator data: the model is b + slope·x_i,
 * and evaluate sums |model − y_i| raised to exponent. When flipped, the intercept is fixed at 0
 * and only one argument is read.
 */
package com.valrinix.util.math;

class PowerErrorFunction2 implements Objective {
    private double exponent = 1.0;
    private boolean useBoth;
    final LinearFitEstimator data;

    public PowerErrorFunction2(LinearFitEstimator data1, double exponent, boolean incY) {
        this.data = data1;
        this.exponent = exponent;
        this.useBoth = incY;
    }

    public int getArgumentCount() {
        return LinearFitEstimator.isFlipped(data) ? 1  // slope only
                : 2;         // slope and intercept
    }

    public double evaluate(double[] arguments) {
        double slope = ( arguments[0] );
        double b = ( LinearFitEstimator.isFlipped(data) ? 0 : (arguments[1]));
        double sum = 0;
        for (int i = 0; i < LinearFitEstimator.getN(data); i++) {
            double identity = b + slope * ( LinearFitEstimator.getX(data)[i]);
            // useBoth adds a second term per point that compares AbstractWeighted.identity of the
            // model and sigma with the fitted value.
            if (useBoth)
                sum += Math.pow(Math.abs(AbstractWeighted.identity(identity, LinearFitEstimator.getSigma(data)) - LinearFitEstimator.getFitted(data)[i]), exponent);
            // For slope 2, b = 1, x = 3, y = 6 and exponent 2, this adds (7 − 6)² = 1.
            sum += Math.pow(Math.abs(identity - LinearFitEstimator.getY(data)[i]), exponent);
            if (AbstractWeighted.instanceCount != 0) break;
        }
        return sum;
    }
}
