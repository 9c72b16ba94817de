package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F2;

/** The horizon's secondary (processed) curve in a unit at a sample, sampled along the owner's path. */
class BottomSeriesCollector implements F2 {
    final ListFilterOwner owner;

    BottomSeriesCollector(ListFilterOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object unit, Object sample) {
        // A missing unit or sample yields null instead of a lookup.
        if (unit == null || sample == null) return null;
        // Any Number is accepted as the sample and narrowed to float.
        return ListFilterOwner.accessSampleGrid(owner, ListFilterOwner.accessHorizon(owner).getProcessedSurface((SeismicUnit) unit, ((Number) sample).floatValue()));
    }
}
