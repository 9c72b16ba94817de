/*
 * A grid that has axes and a coordinate system but no data. Every cell reads NaN, the array
 * conversions return null, and each sub-volume is another EmptyGrid cut from the sliced axes.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public class EmptyGrid extends AbstractGrid2 {

    public EmptyGrid(Series rowAxis, Series colAxis, CurveProvider ccp) {
        super(rowAxis, colAxis, ccp);
    }

    public EmptyGrid(DataVolume grid) {
        super(grid.getFirstAxis(),grid.getSecondAxis(),grid.getCoordinateSystem());
    }

    @Override
    public float getFloat(int i, int j) {
        return Float.NaN;
    }

    @Override
    public double getDouble(int i, int j) {
        return Double.NaN;
    }
    
    @Override
    public float[][] toFloatArray() {
        return null;
    }

    @Override
    public double[][] toDoubleArray() {
        return null;
    }
    
    /**
     * Slices each axis with the given bounds through Series.slice; there is no data to copy.
     */
    @Override
    public DataVolume subVolume(int i0, int j0, int i1, int j1) {
        return new EmptyGrid(rowAxis.slice(i0,i1), colAxis.slice(j0, j1), getCoordinateSystem());
    }   
    
    /**
     * There is no original grid to refer back to, so this returns null.
     */
    @Override
    public DataVolume getOriginal() {
        return null;
    }
}
