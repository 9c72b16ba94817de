/*
 * Function object that maps a Horizon to its units property wrapper, usable wherever an F is
 * expected.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class HorizonFieldGetter implements F {

    public ValueWrapper getHorizonField(Horizon horizon) {
        return horizon.unitsProperty;
    }

    @Override
    public Object f(Object x0) {
        return getHorizonField((Horizon) x0);
    }
}
