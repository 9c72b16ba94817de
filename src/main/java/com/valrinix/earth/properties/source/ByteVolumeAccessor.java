/*
 * Stores one grid property as scaled bytes in a three-dimensional array held by a
 * GridPropertySource, mapping x, y and z to indices through axes 0, 1 and 2 of the owner's
 * extents.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.extents.Extent;
import com.valrinix.util.math.NumArrays;

class ByteVolumeAccessor implements VolumeAccessor
{

    final GridPropertySource owner;
    /**
     * Divisor used by set; reads pass the same factor to NumArrays.scaledByteOrNaN.
     */
    final double scale;

    ByteVolumeAccessor(GridPropertySource _owner, double _scale)
    {
        owner = _owner;
        scale = _scale;
    }

    @Override
    public double evaluate(double x, double y, double z)
    {
        return NumArrays.scaledByteOrNaN(GridPropertySource.getByteValues(owner), owner.getExtents().indexOfValue(0, x), owner.getExtents().indexOfValue(1, y), owner.getExtents().indexOfValue(2, z), scale);
    }

    @Override
    public void set(double x, double y, double z, double value)
    {
        int xIndex = owner.getExtents().indexOfValue(0, x);
        int yIndex = owner.getExtents().indexOfValue(1, y);
        int zIndex = owner.getExtents().indexOfValue(2, z);
        // Allocates only the missing levels, from outer to inner, each sized by its axis's sample
        // count, and stores them in the owner so later reads see them.
        if(GridPropertySource.getByteValues(owner) == null)
            GridPropertySource.setByteValues(owner, new byte[((Extent) owner.getExtents().get(0)).getSampleCount()][][]);
        if(GridPropertySource.getByteValues(owner)[xIndex] == null)
            GridPropertySource.getByteValues(owner)[xIndex] = new byte[((Extent) owner.getExtents().get(1)).getSampleCount()][];
        if(GridPropertySource.getByteValues(owner)[xIndex][yIndex] == null)
            GridPropertySource.getByteValues(owner)[xIndex][yIndex] = new byte[((Extent) owner.getExtents().get(2)).getSampleCount()];
        // Example: with scale 0.5, a value of 3.2 stores round(6.4) = 6; a quotient of 200 narrows
        // through int to byte as -56.
        GridPropertySource.getByteValues(owner)[xIndex][yIndex][zIndex] = (byte)(int)Math.round(value / scale);
    }
}
