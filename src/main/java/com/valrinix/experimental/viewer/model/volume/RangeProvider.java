/*
 * Finds a volume product's value range by dispatching the product to one shared static
 * VolumeRangeCalculator, and also exposes a fixed default range from -1.0 to 1.0.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.viewer.VolumeProductDispatcher;
import com.valrinix.util.Range2;

public class RangeProvider
{
    private static final int defaultMinIndex = 5;
    private static final int defaultMaxIndex = 1;
    
    private final static Range2 defaultRange = new Range2( -1.0, 1.0 );

    private final static VolumeProductDispatcher handler = new VolumeRangeCalculator();

    public static Range2 getRange( VolumeProduct input )
    {
        return ( Range2 ) handler.dispatch( input );
    }

    static Range2 getDefaultRange()
    {
        return defaultRange;
    }
}
