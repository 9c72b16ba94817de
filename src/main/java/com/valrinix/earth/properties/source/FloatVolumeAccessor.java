/*
 * Reads and writes one grid property as floats in a three-dimensional array held by a
 * GridPropertySource; x, y and z become indices through extent axes 0, 1 and 2.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.extents.Extent;
import com.valrinix.util.math.NumArrays;

class FloatVolumeAccessor implements VolumeAccessor
{
    final GridPropertySource owner;

    FloatVolumeAccessor(GridPropertySource _owner)
    {
        owner = _owner;
    }

    @Override
    public double evaluate(double x, double y, double z)
    {
        return NumArrays.getOrNaN3DFloat(GridPropertySource.getFloatValues(owner), owner.getExtents().indexOfValue(0, x), owner.getExtents().indexOfValue(1, y), owner.getExtents().indexOfValue(2, z));
    }

    @Override
    public void set(double x, double y, double z, double value)
    {
        // With assertions enabled, NaN and infinities fail this check, as do finite values beyond
        // float range; without assertions such values are still narrowed.
        assert value >= -Float.MAX_VALUE && value <= Float.MAX_VALUE;
        int xIndex = owner.getExtents().indexOfValue(0, x);
        int yIndex = owner.getExtents().indexOfValue(1, y);
        int zIndex = owner.getExtents().indexOfValue(2, z);
        // Allocates the missing levels from outer to inner, sized per axis, and stores them in the
        // owner for later reads.
        if(GridPropertySource.getFloatValues(owner) == null)
            GridPropertySource.setFloatValues(owner, new float[((Extent) owner.getExtents().get(0)).getSampleCount()][][]);
        if(GridPropertySource.getFloatValues(owner)[xIndex] == null)
            GridPropertySource.getFloatValues(owner)[xIndex] = new float[((Extent) owner.getExtents().get(1)).getSampleCount()][];
        if(GridPropertySource.getFloatValues(owner)[xIndex][yIndex] == null)
            GridPropertySource.getFloatValues(owner)[xIndex][yIndex] = new float[((Extent) owner.getExtents().get(2)).getSampleCount()];
        // Narrowing to float rounds the value; for example, 0.1 is kept as about 0.100000001.
        GridPropertySource.getFloatValues(owner)[xIndex][yIndex][zIndex] = (float)value;
    }

}
