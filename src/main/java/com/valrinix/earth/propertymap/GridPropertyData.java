package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;


/** Grid base aggregation of {@link PropertyData}.
 */
public class GridPropertyData extends PropertyData
{
    /** Extents that the values are mapped in.
     */
    private Extent2 extents;

    /** Values in a three dimensional array.
     */ 
    private double[][][] values;

    public GridPropertyData(Extent2 newExtents, double[][][] newValues)
    {
        // Check new extents matches length of values.
        assert (newExtents.getSampleCount() == (newValues[0].length * newValues[1].length * newValues[2].length));
        this.extents = newExtents;
        this.values = newValues;        
    }
}
