/*
 * Derived property over a value and a list of horizons; for each horizon it takes that horizon's
 * sourceValue wrapper. Construction passes the wrapper and list straight to DerivedProperty.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

import java.util.List;

class HorizonSourceAdapter2 extends DerivedProperty {
    final ViewerSettings owner;

    HorizonSourceAdapter2(ViewerSettings owner, ValueWrapper valueWrapper, List list) {
        super(valueWrapper, list);
        this.owner = owner;
    }

    protected ValueWrapper sourceOf(AbstractHorizonModel abstractHorizonModel) {
        return abstractHorizonModel.sourceValue;
    }

    @Override
    protected ValueWrapper derive(Object o) {
        return sourceOf((AbstractHorizonModel) o);
    }
}
