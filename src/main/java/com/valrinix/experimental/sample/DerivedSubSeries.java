/*
 * A SubSeries2 that keeps its owning AbstractSeries2 and copies itself into a DoubleArraySample1D
 * instead of returning itself.
 */
package com.valrinix.experimental.sample;

class DerivedSubSeries extends SubSeries2 {
    final AbstractSeries2 owner;
    
    DerivedSubSeries(AbstractSeries2 owner, Grid2D source, int start, int length) {
        super(source, start, length);
        this.owner = owner;
    }

    @Override
    public Grid2D copy() {
        return DoubleArraySample1D.copyOf(this);
    }     
}
