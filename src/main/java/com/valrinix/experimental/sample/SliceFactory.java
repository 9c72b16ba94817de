/*
 * Makes slices along an axis in one of two modes, set by the constructor: CachedSliceGrid slices
 * over a SliceIndexedSample owner, or SliceVolume grids over an ObjectIndexedSample source.
 */
package com.valrinix.experimental.sample;

class SliceFactory extends AbstractSamples {
	final SliceIndexedSample owner;

	final ObjectIndexedSample source;
	
	SliceFactory(SliceIndexedSample owner, SampledAxis axis) {
		super(axis);
		this.owner = owner;
		this.source = null;
		
	}

	SliceFactory(ObjectIndexedSample objectindexedsample, SampledAxis sampledaxis) {
		super(sampledaxis);
		this.owner = null;
		this.source = objectindexedsample;
	}
	
	/**
	 * Needs the owner constructor, since owner is null in the other.
	 */
	public SampledVolume createSlice(int index) {
		return new CachedSliceGrid
				(this, this.owner.axisX, this.owner.axisZ, this.owner.axisW, 
						SliceIndexedSample.spaceOf(this.owner), index);
	}

	public DataVolume createVolume(int i) {
		return new SliceVolume(this, source.firstAxis, source.secondAxis, ObjectIndexedSample.sliceSourceOf(source), i);
	}

	@Override
	public Object sliceAt(int index) {
		return createSlice(index);
	}

	/**
	 * The mode follows from source being null, which only the owner constructor leaves it.
	 */
	@Override
	public Object get(int i) {
		return source == null ? createSlice(i) : createVolume(i);
	}
}
