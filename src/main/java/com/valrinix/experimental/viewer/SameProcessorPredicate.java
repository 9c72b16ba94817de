/*
 * Predicate that is true only for the exact HorizonPropagator instance captured at construction;
 * it compares by reference, so a different but equal processor gives false.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;

import fj.F;

class SameProcessorPredicate implements F {
    final HorizonPropagator propagator;
    final HorizonSettingsPanel owner;

    SameProcessorPredicate(HorizonSettingsPanel arg1, HorizonPropagator arg2) {
        this.owner = arg1;
        this.propagator = arg2;
    }

    public Boolean isSameProcessor(HorizonProcessor proc) {
        return proc == this.propagator;
    }

    @Override
    public Object f(Object o) {
        return this.isSameProcessor((HorizonProcessor) o);
    }
}
