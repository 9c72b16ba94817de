/*
 * Turns a wrapped horizon value into that horizon's selected-grid wrapper, so the property follows
 * the grid of whichever horizon is current. The Boolean argument is passed unchanged to the
 * superclass.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

final class HorizonGridProvider extends DerivedProperty {
    HorizonGridProvider(ValueWrapper wrapper,Boolean bool) {
        super(wrapper,bool);
    }

    protected ValueWrapper getGrid(Horizon value){
        return value.selectedGrid;
    }

    @Override
    protected ValueWrapper derive(Object value) {
        return getGrid((Horizon)value);
    }

}
