package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

/** A grid whose values are a RandomizeAction evaluated at the axis positions of each cell
 * and the z value of a data volume at that cell.
 */
class SampleGridFunction extends AbstractGrid2
{
    

    final DataVolume volume;
    final RandomizeAction function;

    /**
     * Constructs a new grid over the given axes.
     * @param function the function to evaluate
     * @param inlines the first axis
     * @param crosslines the second axis
     * @param zUnit the unit of the grid
     * @param volume the data volume supplying the z values
     */
    SampleGridFunction(RandomizeAction function, Series inlines, Series crosslines, CurveProvider zUnit, DataVolume volume)
    {
        super(inlines, crosslines, zUnit);
        this.function = function;
        this.volume = volume;
    }

    /**
     * Returns the value at given indices.
     *
     * @param i  the first dimension index.
     * @param j  the second dimension index.
     * @return the function value at the cell.
     */
    @Override
    public double valueAt(int i, int j)
    {
        return function.applyAt(this.rowAxis.getFloat(i), this.colAxis.getFloat(j), volume.valueAt(i, j));
    }

    /** Return the value at (xinline, xpos), evaluating the function at the axis positions
     * of the indices with the z value taken from the data volume.
     * 
     * {@inheritDoc}
     */
    @Override
    public double valueAtDouble(int xinline, int xpos)
    {
        return function.applyAt(this.rowAxis.getFloat(xinline), this.colAxis.getFloat(xpos), volume.valueAt(xinline, xpos));
    }

}
