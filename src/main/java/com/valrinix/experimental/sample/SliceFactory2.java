/*
 * Presents a 4-D sample as a series of 3-D slices. get(index) builds a new ScalarSliceView on
 * every call, using the data's X, Y and Z axes and the space from SliceIndexedSample.spaceOf.
 */
package com.valrinix.experimental.sample;

class SliceFactory2 extends AbstractSamples {
    final SliceIndexedSample data;

    SliceFactory2(SliceIndexedSample data, SampledAxis depth) {
        super(depth);
        this.data = data;
    }

    public SampledVolume createSlice(int index) {
        return new ScalarSliceView(this, this.data.axisX, this.data.axisY, this.data.axisZ, SliceIndexedSample.spaceOf(this.data), index);
    }

    @Override
    public Object get(int index) {
        return this.createSlice(index);
    }
}
