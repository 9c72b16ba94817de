package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.VolumeGrid;

public abstract class FloatArrayCache extends AbstractHorizonModel {

    /** The tiling of the blocks, under the name subclasses read it by. */
    protected final VolumeGrid tiling;

    public FloatArrayCache(Series series, Series series1, CurveProvider provider, VolumeGrid volumegrid) {
        super(series, series1, provider, volumegrid);
        tiling = seismicData;
    }

    // The values of block (i, j) under both names subclasses give: each hands on to the other, so a
    // subclass gives one of them.
    protected float[] computeFloats(int i, int j) {
        return buildBlock(i, j);
    }

    protected float[] buildBlock(int i, int j) {
        return computeFloats(i, j);
    }

    protected float[] computeFloats(int i) {
        return computeFloats(i / seismicData.getTileY(), i % seismicData.getTileY());
    }

    protected float floatAt(float values[], int i) {
        return values[i];
    }

    protected double doubleAt(float values[], int i) {
        return (double) values[i];
    }

    @Override
    protected Object computeValue(int i) {
        return computeFloats(i);
    }

    @Override
    protected double doubleValueOf(Object value, int i) {
        return doubleAt((float[]) value, i);
    }

    @Override
    protected float valueOf(Object value, int i) {
        return floatAt((float[]) value, i);
    }
}
