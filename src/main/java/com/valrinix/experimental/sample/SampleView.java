package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.DomainEvaluator;

/**
 * A sequence of samples (traces, grids, volumes, values) taken at the positions of a sampled axis:
 * sample i belongs to axis position i. The accessors under several names are the forms callers use.
 */
public abstract class SampleView {

    protected final SampledAxis axis;

    /** The axis, under the name some subclasses use. */
    protected final SampledAxis samples;

    protected SampleView(SampledAxis axis) {
        this.axis = axis;
        // Both names refer to the one axis.
        this.samples = axis;
    }

    /** The sample at axis index i, or null where there is none. */
    public abstract Object get(int i);

    /**
     * Every alias below reads get, so a subclass overrides only get.
     */
    public Object sampleAt(int i) {
        return get(i);
    }

    public Object sliceAt(int i) {
        return get(i);
    }

    public Object create(int i) {
        return get(i);
    }

    public Object getSample(int i) {
        return get(i);
    }

    public Object getAt(int i) {
        return get(i);
    }

    public Object pointAt(int i) {
        return get(i);
    }

    public Object getPoint(int i) {
        return get(i);
    }

    public Object getRow(int i) {
        return get(i);
    }

    public Object getItem(int i) {
        return get(i);
    }

    public Object getTrace(int i) {
        return get(i);
    }

    public Object cell(int i) {
        return get(i);
    }

    public Object getValue(int i) {
        return get(i);
    }

    /** The axis along which the samples are taken. */
    public SampledAxis getAxis() {
        return axis;
    }

    /** The unit of the axis, as the function factories read the domain of a view. */
    public CurveProvider getDomain() {
        return axis.getDomain();
    }

    /** getDomain, the key the samples are matched with a grid's (Grid2D.getKey) by. */
    public CurveProvider getKey() {
        // Samples are matched with a grid by its domain.
        return getDomain();
    }

    /** The range of axis values the samples span. */
    public com.valrinix.util.DoubleRange getRange() {
        return axis.getRange();
    }

    public SampledAxis getSeries() {
        return axis;
    }

    public SampledAxis getData() {
        return getSeries();
    }

    public SampledAxis getContents() {
        return getSeries();
    }

    public SampledAxis getXAxis() {
        return axis;
    }

    public SampledAxis getSampledAxis() {
        return axis;
    }

    /** Number of samples: one per axis position. */
    public int size() {
        // A sample that is null still counts as a position.
        return axis.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /** map, as the volume overlays name it (also applyFunction). */
    public SampleView transform(final fj.F fun) {
        return map(fun);
    }

    public SampleView applyFunction(final fj.F fun) {
        return map(fun);
    }

    /** The samples each taken through the function, on the same axis (null stays null). */
    public SampleView map(final fj.F fun) {
        final SampleView source = this;
        // The view is lazy: fun runs on every get and its result is not kept.
        return new SampleView(axis) {
            @Override
            public Object get(int i) {
                Object value = source.get(i);
                // fun is never called with null.
                return value == null ? null : fun.f(value);
            }
        };
    }

    /** The number each sample gives through f, as a trace on the same axis in f's domain (NaN where none). */
    public Grid2D mapValues(final DomainEvaluator f) {
        final SampleView source = this;
        return new AbstractSeries3(axis, f.getDomain()) {
            @Override
            public float getFloat(int i) {
                Object value = source.get(i);
                // A missing sample reads as NaN in both the float and the double form.
                return value == null ? Float.NaN : f.evaluate(value);
            }

            @Override
            public double getDouble(int i) {
                Object value = source.get(i);
                return value == null ? Double.NaN : f.evaluateDouble(value);
            }
        };
    }
}
