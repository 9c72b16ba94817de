package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

/** The domain (time or depth unit) of the configuration's horizon, or null for none. */
class HorizonValueFunction implements F {
    final SeismicDisplayConfig owner;

    HorizonValueFunction(SeismicDisplayConfig owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object horizon) {
        return horizon == null ? null : ((Horizon) horizon).getHorizonType();
    }
}
