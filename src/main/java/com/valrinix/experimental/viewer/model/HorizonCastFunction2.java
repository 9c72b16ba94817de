/*
 * Function that narrows a horizon to an abstract horizon model, giving null for any other horizon.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

class HorizonCastFunction2 implements F {
    final ViewerLayerModel source;

    HorizonCastFunction2(ViewerLayerModel $outer) {
        source = $outer;
    }

    public AbstractHorizonModel cast(Horizon horizon) {
        // A null horizon fails instanceof and so also yields null.
        return (AbstractHorizonModel)(horizon instanceof AbstractHorizonModel? horizon : null);
    }

    @Override
    public Object f(Object o) {
        // A non-null argument that is not a Horizon throws ClassCastException here.
        return cast((Horizon)o);
    }
}
