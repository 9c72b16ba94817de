package com.valrinix.experimental.sample;

/**
 * A sample view whose samples are made on request. A subclass makes sample i under one of the names
 * {@link #get(int)}, {@link #load(int)}, {@link #create(int)}, {@link #compute(int)}, {@link #getElement(int)},
 * {@link #sampleAt(int)}, {@link #getItem(int)}, {@link #getSlice(int)}, {@link #getTrace(int)}, {@link #rowAt(int)}
 * or {@link #sliceAt(int)}: each of them hands on to the next (get, load, create, compute, getElement,
 * sampleAt, getItem, getSlice, getTrace, rowAt, sliceAt, get),
 * so a call under any name reaches the one the subclass gives.
 */
public abstract class AbstractSamples extends SampleView {

    /**
     * The subclass supplies sample i by overriding one name in the chain below; a call under any
     * earlier name passes along the chain until it reaches that override.
     */
    protected AbstractSamples(SampledAxis axis) {
        super(axis);
    }

    @Override
    public Object get(int i) {
        return load(i);
    }

    public Object load(int i) {
        return create(i);
    }

    public Object create(int i) {
        return compute(i);
    }

    /**
     * Protected, so code outside the package and subclasses cannot enter the chain at this link.
     * The links before and after it stay public.
     */
    protected Object compute(int i) {
        return getElement(i);
    }

    public Object getElement(int i) {
        return sampleAt(i);
    }

    @Override
    public Object sampleAt(int i) {
        return getItem(i);
    }

    public Object getItem(int i) {
        return getSlice(i);
    }

    public Object getSlice(int i) {
        return getTrace(i);
    }

    public Object getTrace(int i) {
        return rowAt(i);
    }

    /**
     * The last link shown here. It hands on to sliceAt, which this class does not override.
     */
    public Object rowAt(int i) {
        return sliceAt(i);
    }
}
