/*
 * A SubSeries2 window over inner that keeps, in owner, the AbstractTrace it came from. copy hands
 * this window to FloatSeries.copyOf.
 */
package com.valrinix.experimental.sample;

class TrackedSubset extends SubSeries2 {
    final AbstractTrace owner;
    TrackedSubset(AbstractTrace source, Grid2D inner, int startLine, int offsetLine) {
        super(inner, startLine, offsetLine);
        this.owner = source;
    }
    @Override
    public Grid2D copy() {
        return FloatSeries.copyOf(this);
    }
}
