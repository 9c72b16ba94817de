/*
 * Wraps a horizon model as a two-argument function that returns the transform the horizon gives
 * between two seismic units; f casts both arguments to SeismicUnit, so any other type throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F2;

class HorizonComparatorAdapter implements F2 {

    HorizonComparatorAdapter(HorizonSampler owner, Horizon horizonModel) {
        this.owner = owner;
        this.horizonModel = horizonModel;
    }

    public SeismicTransform compare(SeismicUnit o1, SeismicUnit o2) {
        return horizonModel.transformFor(o1, o2);
    }

    @Override
    public Object f(Object o1, Object o2) {
        return compare((SeismicUnit) o1, (SeismicUnit) o2);
    }

    final Horizon horizonModel;
    final HorizonSampler owner;
}
