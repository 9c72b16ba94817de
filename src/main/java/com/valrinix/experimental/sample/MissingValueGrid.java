/*
 * A 3-D grid with no data. Every value reads as NaN, and the cube is an array of null planes, one
 * per first-axis entry. The first-axis view is an EmptySampleView. The cached value range is set
 * to Range2.EMPTY in the constructor.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;

public class MissingValueGrid extends AbstractGrid {
    public MissingValueGrid(Series firstAxis, Series secondAxis, Series thirdAxis, CurveProvider coords) {
        super(firstAxis, secondAxis, thirdAxis, coords);
        this.cachedValues = Range2.EMPTY;
    }

    public MissingValueGrid(SampledVolume other, CurveProvider coords) {
        this(other.getFirstAxis(), other.getSecondAxis(), other.getThirdAxis(), other.getCoordinates());
    }

    @Override
    public double getDouble(int p, int i, int j) {
        return Double.NaN;
    }

    @Override
    public float getFloat(int p, int i, int j) {
        return Float.NaN;
    }

    @Override
    public float[][][] getFloatCube() {
        return new float[this.firstAxis.getCount()][][];
    }

    @Override
    protected SampleView createFirstView() {
        return new EmptySampleView(this, this.firstAxis);
    }
}
