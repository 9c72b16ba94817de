package com.valrinix.lib.math.kriging;

import com.valrinix.process.function.Function2;
import com.valrinix.process.function.ProductFunction;

/**
 * Kriging interpolation restricted to a bounding region.
 */
public class BoundedKrigingFunction extends ProductFunction
{
    /**
     * Constructs the Kriging surface bounded by another function.
     *
     * @param kriging Kriging interpolator.
     * @param bound function describing the bounding area of the Kriging
     *   surface.
     */
    public BoundedKrigingFunction(KrigingPredictor kriging, Function2 bound)
    {
        super(bound, new KrigingFunction(kriging));
    } // end constructor
} // end class BoundedKrigingFunction
