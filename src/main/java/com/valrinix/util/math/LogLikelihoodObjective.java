/*
 * One-argument objective over a log scale k. For scale exp(k) it transforms each x_i into v_i,
 * fits y ≈ A·v_i + B in closed form, stores the fit in data through setScaleParam and setShape,
 * and returns the squared error. isUseAlt forces B = 0, which fits the line through the origin.
 */
package com.valrinix.util.math;

class LogLikelihoodObjective implements Objective {

    final DistributionFitter data;

    LogLikelihoodObjective(DistributionFitter data) {
        this.data = data;
    }

    public int getArgumentCount() {
        return 1;
    }

    public double evaluate(double[] argm) {
        double k = argm[0];
        // For the scale exp(k), fit scale and shape by least squares and return the squared error.
        double kprime = Math.exp(k);
        double exps = DistributionFitter.getSum(data);
        double v = 0, e2 = 0, e2v = 0;
        for (int i = 0; i < DistributionFitter.getN(data); i++) {
            double vi = (data.transform(DistributionFitter.getXs(data)[i] / kprime));
            v += vi;
            e2 += (vi * vi);
            e2v += (vi * DistributionFitter.getYs(data)[i]);
            if (AbstractWeighted.instanceCount != 0) break;
        }
        // The non-alt numerator is the slope numerator plus the intercept numerator, so the stored
        // scale is A + B; a zero denominator, for example when the v_i are equal, makes it
        // non-finite.
        double scale = DistributionFitter.isUseAlt(data) ? (e2v / e2) : ((DistributionFitter.getN(data) * e2v - v * exps + e2 * exps - v * e2v) / (e2 * DistributionFitter.getN(data) - v * v));
        DistributionFitter.setScaleParam(data,scale);
        double shape = DistributionFitter.isUseAlt(data) ? (0) : ((e2 * ( exps ) - v * e2v) / (e2 * DistributionFitter.getN(data) - v * v));
        DistributionFitter.setShape(data,shape);
        // Subtracting the shape again recovers the slope A for the error sum.
        scale = (DistributionFitter.peekScale(data) - DistributionFitter.peekShape(data));
        // Taking exps as Σy and getSumSq as Σy², these lines expand Σ(A·v_i + B − y_i)²; v_i = 0,1
        // with y = 1,3 gives A = 2, B = 1 and an error of 0.
        double sse = scale * scale * e2;
        sse += 2 * scale * DistributionFitter.peekShape(data) * v;
        sse -= 2 * scale * e2v;
        sse += DistributionFitter.getN(data) * DistributionFitter.peekShape(data) * DistributionFitter.peekShape(data);
        sse -= 2 * DistributionFitter.peekShape(data) * exps;
        sse += DistributionFitter.getSumSq(data);
        return sse;
    }
}
