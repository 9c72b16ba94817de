/*
 * Builds slices on demand: each sliceAt call creates a new ColumnView over the owner's three axes
 * and slice space for that index, with nothing cached.
 */
package com.valrinix.experimental.sample;

class InlineSliceFactory extends AbstractSamples {

	final SliceIndexedSample owner;

	InlineSliceFactory(SliceIndexedSample owner, SampledAxis axis) {
		super(axis);
		this.owner = owner;
	}

	public SampledVolume createSlice(int index) {
		return new ColumnView(this, this.owner.axisX, this.owner.axisY, 
				this.owner.axisW, SliceIndexedSample.sliceSpace(this.owner), index);
	}

	@Override
	public Object sliceAt(int index) {
		return createSlice(index);
	}
}
