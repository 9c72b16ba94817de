/*
 * Binds a chained value to the enabled property of a SeismicPositionModel: each parent object
 * handed to createChild is cast, and its enabled observable becomes the child.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class DataFilterChildBinding extends ChainedBinding {
    final DataFilterOwner outer;

    DataFilterChildBinding( DataFilterOwner owner,
        ValueWrapper value, Boolean flag ) {
        super( value, flag );
        outer = owner;
    }

    protected ObservableValue getResult( SeismicPositionModel positionModel ) {
        return positionModel.enabled;
    }


    @Override
    protected ObservableValue createChild( Object obj ) {
        // The cast throws ClassCastException if the chain supplies anything other than a
        // SeismicPositionModel.
        return getResult( ( SeismicPositionModel ) obj );
    }
}
