/*
 * Scalar field over 2D points whose value is element 1 of the coefficient array the predictor
 * returns at that point.
 */
package com.valrinix.util.math;

class SecondComponentFunction extends PointFeature {
    private KrigingPredictor source;

    public SecondComponentFunction(KrigingPredictor kwog) {
        source = kwog;
    }

    @Override
    public double valueAt(Point2 p) {
        return source.coefficientsAt(p)[1];
    }
}
