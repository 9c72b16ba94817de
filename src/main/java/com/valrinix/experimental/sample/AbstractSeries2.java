/*
 * Series of double values, which subclasses supply through getDouble, exposed also as floats.
 * getFloat and getRowFloats narrow the double results to float. copy goes through
 * DoubleArraySample1D.copyOf, and subGrid builds a DerivedSubSeries over a range of this series.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.vector.VectorMath;

/**
 * The listing series of floating point values. Clients must implement {@link #getDouble(int)}.
 *
 */
public abstract class AbstractSeries2 extends AbstractSeries3 {

    public AbstractSeries2( SampledAxis axis, CurveProvider domainSpace ) {
        super(axis,domainSpace);
    }

    public AbstractSeries2( Grid2D samples ) {
        super(samples);
    }

    /**
     * Narrowing to float can lose precision and can overflow to infinity for magnitudes beyond the
     * float range.
     */
    @Override public float getFloat( int index) {
        return (float) getDouble(index);
    }

    @Override public float[] getRowFloats( int plane, int row ) {
        return VectorMath.toFloats(getRowDoubles(plane, row));
    }

    @Override
    public Grid2D copy() {
        return DoubleArraySample1D.copyOf(this);
    }

    @Override
    public Grid2D subGrid( int start, int length ) {
        // The series is passed as both arguments; start and length select the index range the
        // derived series covers.
        return new DerivedSubSeries(this,this,start,length);
    }
}
