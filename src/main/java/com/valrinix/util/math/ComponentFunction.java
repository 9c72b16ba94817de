/*
 * Exposes the first component of the kriging predictor's coefficient vector at a position as a
 * scalar point value.
 */
package com.valrinix.util.math;

class ComponentFunction extends PointFeature
{
    private KrigingPredictor vectorFunction;

    public ComponentFunction( KrigingPredictor krigingPredictor )
    {
        vectorFunction = krigingPredictor;
    }

    @Override
    public double valueAt( Point2 position )
    {
        return vectorFunction.coefficientsAt( position )[0];
    }
}
