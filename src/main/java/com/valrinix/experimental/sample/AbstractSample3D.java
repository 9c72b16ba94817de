package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A field of values over three axes, each value made on request by {@link #computeAt(int, int, int)};
 * the first axis gives the level the values are taken at, of the kind {@link #sampleKind}.
 */
public abstract class AbstractSample3D extends LayerList {
    protected final Series axis1;
    protected final Series axis2;
    protected final Series axis3;
    protected final CurveProvider sampleKind;

    protected AbstractSample3D(Series axis1, Series axis2, Series axis3) {
        super(axis1, axis2, axis3);
        this.axis1 = axis1;
        this.axis2 = axis2;
        this.axis3 = axis3;
        // The unit of the first axis, read once at construction.
        this.sampleKind = axis1.getDomain();
    }

    public abstract Object computeAt(int i0, int i1, int i2);

    @Override
    public Object valueAt(int i0, int i1, int i2) {
        // Each call computes afresh; nothing is cached here.
        return computeAt(i0, i1, i2);
    }
}
