/*
 * Reads and writes one grid property as unscaled doubles in a three-dimensional array held by a
 * GridPropertySource, with x, y and z mapped to indices through extent axes 0, 1 and 2.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.math.NumArrays;

class DoubleVolumeAccessor implements VolumeAccessor
{

    final GridPropertySource owner;

    DoubleVolumeAccessor(GridPropertySource _owner)
    {
        owner = _owner;
    }

    @Override
    public double evaluate(double x, double y, double z)
    {
        // Indices are recomputed on each call, and the array and all three indices go unchanged to
        // NumArrays.getOrNaN3D.
        return NumArrays.getOrNaN3D(GridPropertySource.getDoubleValues(owner), owner.getExtents().indexOfValue(0, x), owner.getExtents().indexOfValue(1, y), owner.getExtents().indexOfValue(2, z));
    }

    @Override
    public void set(double x, double y, double z, double value)
    {
        Extent2 extents = owner.getExtents();
        int xIndex = extents.indexOfValue(0, x);
        int yIndex = extents.indexOfValue(1, y);
        int zIndex = extents.indexOfValue(2, z);
        // Missing levels are created from outer to inner, because each check indexes the level
        // above it; sizes come from each axis's sample count, and new arrays are stored in the
        // owner.
        if(GridPropertySource.getDoubleValues(owner) == null)
            GridPropertySource.setDoubleValues(owner, new double[((Extent) owner.getExtents().get(0)).getSampleCount()][][]);
        if(GridPropertySource.getDoubleValues(owner)[xIndex] == null)
            GridPropertySource.getDoubleValues(owner)[xIndex] = new double[((Extent) owner.getExtents().get(1)).getSampleCount()][];
        if(GridPropertySource.getDoubleValues(owner)[xIndex][yIndex] == null)
            GridPropertySource.getDoubleValues(owner)[xIndex][yIndex] = new double[((Extent) owner.getExtents().get(2)).getSampleCount()];
        GridPropertySource.getDoubleValues(owner)[xIndex][yIndex][zIndex] = value;
    }

}
