package com.valrinix.lib.math.kriging;

/**
 * Kriging neighborhood bounds centered from a sample point of type double.
 */
class DoubleKrigingBounds extends KrigingNode
{
    /**
     * Constructs the KrigingBounds for a specific DoubleTreeBuilder.
     * @param model model to which the bounds belong.
     */
    DoubleKrigingBounds(DoubleTreeBuilder model)
    {
        super(model);
        this.model = model;
    } // end constructor

    /** Reports whether a bounding box overlaps these bounds */
    @Override
    public boolean isValidSample(double[][] bounds)
    {
        for(int i = 0; i < model.dimensions; ++i)
        {
            if(bounds[0][i] > limits[1][i]) return false;
            if(bounds[1][i] < limits[0][i]) return false;
        } // end for
        return true;
    } // end isValidSample

    /** Reports whether the box around a point, scaled by a factor, overlaps these bounds.  */
    @Override
    public boolean containsPoint(double[] start, double lambda, double[] direction)
    {
        for(int i = 0; i < model.dimensions; ++i)
        {
            if(start[i] - direction[i] * lambda > limits[1][i]) return false;
            if(start[i] + direction[i] * lambda < limits[0][i]) return false;
        } // end for
        return true;
    } // end containsPoint

    /** Lets the model test this node's center against the given bounds */
    @Override
    public boolean matchesSamples(double[][] bounds)
    {
        return model.isInsideBounds(center, bounds);
    } // end matchesSamples

    /** Returns the neighborhood limits */
    @Override
    public double[][] getMatrix()
    {
        return limits;
    } // end getMatrix

    /** Returns the neighborhood's center (as a Euclidean point) */
    @Override
    public double[] getValues()
    {
        return center;
    } // end getValues

    /** Returns one coordinate of the neighborhood's center */
    @Override
    public double getValue(int i)
    {
        return center[i];
    } // end getValue

    /** Center of this node's bounded sample region */
    double[] center;

    /** Bounds of this node's sample region */
    double[][] limits;

    /** Source model */
    final DoubleTreeBuilder model;

} // end class DoubleKrigingBounds
