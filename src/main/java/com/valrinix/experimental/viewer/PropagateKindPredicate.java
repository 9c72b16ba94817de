/*
 * Maps a horizon operation to Boolean.TRUE only when it is PROPAGATE, as an fj function.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonOperation;

import fj.F;

/** Whether the horizon's current operation is a propagation. */
class PropagateKindPredicate implements F {
    final HorizonSettingsPanel owner;

    PropagateKindPredicate(HorizonSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object operation) {
        // Identity comparison is enough for an enum constant; a null operation yields false.
        return Boolean.valueOf(operation == HorizonOperation.PROPAGATE);
    }
}
