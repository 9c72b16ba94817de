package com.valrinix.earth;

import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

/** The points of a list in the seismic unit given, as the source its {@link CurveEntryList#getSolver} gives. */
final class MapFunction implements F {
    final CurveEntryList owner;

    MapFunction(CurveEntryList owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object unit) {
        return owner.getSolver((SeismicUnit) unit);
    }
}
