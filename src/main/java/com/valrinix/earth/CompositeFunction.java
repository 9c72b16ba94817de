package com.valrinix.earth;

import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

/**
 * From the factory of point mappings (a function from a seismic unit to the mapping of points into it), the
 * function that maps a list of points into the target unit.
 */
final class CompositeFunction implements F {
    final CurveEntryList owner;
    final SeismicUnit target;

    CompositeFunction(CurveEntryList owner, SeismicUnit target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object f(Object factory) {
        return new ListMapper(this, (F) ((F) factory).f(target));
    }
}
