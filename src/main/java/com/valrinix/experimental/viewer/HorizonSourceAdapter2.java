package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

/** The surface source (sourceValue) of the polyline viewer's current horizon, which it redraws on. */
class HorizonSourceAdapter2 extends DerivedProperty {
    final PolylineViewer owner;

    HorizonSourceAdapter2(PolylineViewer owner, ValueWrapper horizon) {
        super(horizon);
        this.owner = owner;
    }

    @Override
    protected ValueWrapper derive(Object horizon) {
        return ((AbstractHorizonModel) horizon).sourceValue;
    }
}
