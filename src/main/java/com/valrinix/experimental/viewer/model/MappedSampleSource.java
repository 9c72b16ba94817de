/*
 * Wraps another SampleProvider and passes each of its three samples through mapper. Every call
 * asks source afresh, so nothing is cached, and mapper must return a Grid2D or the cast throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class MappedSampleSource extends SampleProvider {
    final F mapper;
    final SampleProvider source;

    MappedSampleSource(SampleProvider primary,
                       F mapper,
                       SampleProvider source) {
        this.primary2 = primary;
        this.mapper = mapper;
        this.source = source;
    }

    final SampleProvider primary2;

    @Override
    public Grid2D getSample() {
        return (Grid2D) mapper.f(source.getSample());
    }

    @Override
    public Grid2D getPrimarySample() {
        return (Grid2D) mapper.f(source.getPrimarySample());
    }

    @Override
    public Grid2D getSecondarySample() {
        return (Grid2D) mapper.f(source.getSecondarySample());
    }
}
