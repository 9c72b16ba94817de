/*
 * Follows a wrapped value that holds a position model and exposes that position's color holder as
 * the chained child. A null position yields an observable fixed to white instead.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;

class ColorLookupProvider extends ChainedBinding {
    
    ColorLookupProvider(DataFilterOwner o,ValueWrapper wrapper) {
        super(wrapper);
        this.owner=o;
    }
    
    protected ObservableValue getColor(SeismicPositionModel position) {
        // A null position gets a new observable on every call, so listeners added to one are not
        // carried over to the next.
        return position==null ? new ObservableValue(null,Color.WHITE)
                              : position.colorHolder;
    }
    
    @Override
    protected ObservableValue createChild(Object value) {
        return getColor((SeismicPositionModel)value);
    }
    
    final DataFilterOwner owner;
    
}
