/*
 * A function that turns each Horizon passed to f into a HorizonLookup built from this function and
 * that horizon. f casts its argument, so any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

class HorizonFunction implements F {

    final HorizonView owner;

    HorizonFunction(HorizonView horizonView) {
        owner = horizonView;
    }

    public F lookupFor(Horizon horizon) {
        return new HorizonLookup(this, horizon);
    }

    @Override
    public Object f(Object o) {
        return lookupFor((Horizon) o);
    }
}
