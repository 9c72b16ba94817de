/*
 * A 3-D view of one fixed fourth index of the factory's 4-D data. Reading (i, j, k) fetches data
 * at (i, j, k, sliceIndex) on every call.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class ScalarSliceView extends AbstractGrid {
    final SliceFactory2 owner;
    final int sliceIndex;

    ScalarSliceView(SliceFactory2 factory, Series axisX, Series axisY, Series axisZ, CurveProvider coords, int index) {
        super(axisX, axisY, axisZ, coords);
        owner = factory;
        sliceIndex = index;
    }

    @Override
    public float getFloat(int i, int j, int k) {
        return this.owner.data.getFloatValue(i, j, k, this.sliceIndex);
    }

    @Override
    public double getDouble(int i, int j, int k) {
        return this.owner.data.getDoubleValue(i, j, k, this.sliceIndex);
    }
}
