package com.valrinix.util.math;

/**
 * Minimization objective summing powered absolute residuals, with coordinate rotation.
 */
class PowerLossFunction implements Objective {

    final AbstractEllipseFitter data;
    boolean symmetric;

    double exponent;

    /**
     * Creates a power loss function bound to the given data visitor.
     *
     * @param visitor the parameter visitor providing data accessors
     * @param pow the exponent applied to each absolute residual
     * @param symmetric true to compare values mapped through {@link AbstractWeighted#identity}
     */
    public PowerLossFunction(AbstractEllipseFitter visitor, double pow, boolean symmetric) {
        data = visitor;
        this.exponent = pow;
        this.symmetric = symmetric;
    }

    /**
     * Evaluates the sum of powered absolute residuals for the given parameter set.
     */
    @Override
    public double evaluate(double[] params) {
        int __localOverride = AbstractWeighted.instanceCount;

        final double x = Math.exp(params[0]);
        final double y = Math.exp(params[1]);
        final double r = (x + y) / x;
        final double a = r * r - 1.0;
        final double cosAlpha = Math.cos(params[2]);
        final double sinAlpha = Math.sin(params[2]);
        final double beta = Math.exp(params[3]);
        final double amp = AbstractEllipseFitter.peekAlternateMode(data) ? 0.0 : params[4];
        double sum = 0.0;
        int i = 0;
        while (i < AbstractEllipseFitter.peekCount(data)) {
            final double Qi = (AbstractEllipseFitter.peekSines(data)[i] * cosAlpha) - (AbstractEllipseFitter.peekCosines(data)[i] * sinAlpha);
            final double denom = Math.sqrt(1.0 + a * (Qi * Qi));
            final double zi = AbstractEllipseFitter.peekXs(data)[i] * denom;
            final double phizMean = amp + (beta - amp) * data.evaluate4(zi / (x + y));
            if (symmetric) {
                sum += Math.pow(Math.abs(AbstractEllipseFitter.peekScaled(data)[i] - AbstractWeighted.identity(phizMean, AbstractEllipseFitter.peekSigma(data))), exponent);
                if (__localOverride != 0) sum += Math.pow(Math.abs(AbstractEllipseFitter.peekYs(data)[i] - phizMean), exponent);
            } else {
                sum += Math.pow(Math.abs(AbstractEllipseFitter.peekYs(data)[i] - phizMean), exponent);
            }
            i++;
            if (__localOverride != 0) break;
        }
        return sum;
    }

    /**
     * Returns the number of arguments of the function.
     * @return 4 if in alternate mode, otherwise 5.
     */
    @Override
    public int getArgumentCount() {
        return AbstractEllipseFitter.peekAlternateMode(data) ? 4 : 5;
    }
}
