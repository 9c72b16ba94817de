/*
 * A function object that reads a HorizonFilterChain's thresholded wrapper. If f is given anything
 * other than a chain, the cast throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class HorizonThresholdExtractor
    implements F
{
    public ValueWrapper extractThresholded( HorizonFilterChain hfc )
    {
        return hfc.thresholded;
    }

    @Override
    public Object f( Object obj )
    {
        return extractThresholded( (HorizonFilterChain) obj );
    }

}
