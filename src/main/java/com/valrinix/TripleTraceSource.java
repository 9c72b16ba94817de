/*
 * SampleProvider that returns three Grid2D samples fixed at construction: the first as the main
 * sample, the second as primary, the third as secondary. Null arguments are returned as given.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

final class TripleTraceSource extends SampleProvider {
    final Grid2D first;
    final Grid2D second;
    final Grid2D third;

    TripleTraceSource(Grid2D first, Grid2D second, Grid2D third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Grid2D getSample() {
        return this.first;
    }

    @Override
    public Grid2D getPrimarySample() {
        return this.second;
    }

    @Override
    public Grid2D getSecondarySample() {
        return this.third;
    }
}
