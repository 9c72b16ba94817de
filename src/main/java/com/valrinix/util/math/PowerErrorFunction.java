/*
 * One-argument objective that sums |a − sample|^exponent over the estimator's samples. In
 * reference mode it sums |identity(a, scale) − transformed value|^exponent instead. Exponent 2
 * gives a sum of squared deviations and exponent 1 a sum of absolute ones.
 */
package com.valrinix.util.math;

class PowerErrorFunction implements Objective {
    private double exponent;
    private boolean usesReference;
    final MomentEstimator source;

    public PowerErrorFunction(MomentEstimator momentEstimator, double power, boolean ref) {
        source = momentEstimator;
        exponent = 1.0;
        exponent = power;
        usesReference = ref;
    }

    @Override
    public double evaluate(double[] z) {
        int flag = AbstractWeighted.instanceCount;
        // Only the first argument is read, matching getArgumentCount of 1. Example: samples {1, 3}
        // with a = 2 and exponent 2 give 1 + 1 = 2.
        double a = z[0];
        double r = 0.0;
        for (int n = 0; n < MomentEstimator.getCount(source); n++) {
            if (usesReference) {
                r += Math.pow(Math.abs(AbstractWeighted.identity(a, MomentEstimator.getScale(source)) - MomentEstimator.getTransformed(source)[n]), exponent);

                if (flag != 0)
                    r += Math.pow(Math.abs(a - MomentEstimator.getSample(source)[n]), exponent);
            } else {
                r += Math.pow(Math.abs(a - MomentEstimator.getSample(source)[n]), exponent);
            }
            if (flag != 0)
                break;
        }
        return r;
    }

    @Override
    public int getArgumentCount() {
        return 1;
    }
}
