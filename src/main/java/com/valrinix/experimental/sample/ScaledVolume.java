/*
 * Three-dimensional grid with no data of its own: each value is read from the factory's source at
 * a fixed slice index. The slice index goes in as the first coordinate, so several such grids can
 * share one four-dimensional source.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * This is an "internal" class, for accessing internal data of the enclosing factory.
 *
 */
class ScaledVolume extends AbstractGrid {

    final int sliceIndex;

    final BlockFactoryC factory;

    ScaledVolume( BlockFactoryC factory, Series axisX, Series axisY, Series axisZ, CurveProvider domainSpace, int sliceIndex ) {
        super(axisX, axisY, axisZ, domainSpace);
        this.factory = factory;
        this.sliceIndex = sliceIndex;
    }

    @Override
    public float valueAt( int i, int j, int k ) {
        // The slice index leads, followed by the three grid indices in order.
        return factory.source.getFloatValue(sliceIndex,i,j,k);
    }

    @Override
    public double valueAtDouble( int i, int j, int k ) {
        return factory.source.getDoubleValue(sliceIndex,i,j,k);
    }
}
