package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * An array of layers (planes) of values of a arrays of columns.
 * Ordering of axes corresponds to first index <code>k</code>, second index <code>j</code>, and third and the last index <code>i</code>.
 */
public class ArrayVolume extends Grid3Double {

    private final float[][][] data;

    public ArrayVolume( Series secondAxis, Series thirdAxis, Series fourthAxis, CurveProvider domainSpace, float[][][] data ) {
        super(secondAxis,thirdAxis,fourthAxis,domainSpace);
        this.data = data;
    }

    public ArrayVolume(SampledVolume samples, float[][][] data ) {
        super(samples);
        this.data = data;
    }

    @Override
    public float valueAt( int k, int j, int i ) {
        return k < 0 || k >= data.length ? Float.NaN
                : data[k] == null || j < 0 || j >= data[k].length ? Float.NaN
                : data[k][j] == null || i < 0 || i >= data[k][j].length ? Float.NaN : data[k][j][i];
    }

    @Override
    public float[][][] getData() {
        return data;
    }

    @Override
    protected SampleView createFirstView() {
        return new View(this, firstAxis);
    }

    /**
     * Returns internal data container of a grid. For internal use only.
     * @param grid grid to access data content
     * @return internal data content.
     */
    static float[][][] getData( ArrayVolume grid ) {
        return grid.data;
    }

    static CurveProvider getDomain( ArrayVolume grid ) {
        return grid.coordinateSystem;
    }

}
