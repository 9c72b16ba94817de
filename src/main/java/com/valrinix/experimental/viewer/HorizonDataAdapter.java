/*
 * Derived property over a ValueWrapper whose value is a Horizon: derive casts the current target
 * and yields that horizon's productSeries wrapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

final class HorizonDataAdapter extends DerivedProperty {
    HorizonDataAdapter(ValueWrapper arg1) {
        super(arg1);
    }

    protected ValueWrapper getData(Horizon horizon) {
        return horizon.productSeries;
    }

    @Override
    protected ValueWrapper derive(Object target) {
        // A target that is not a Horizon raises ClassCastException here.
        return this.getData(((Horizon) target));
    }
}
