/*
 * Derived property that follows a HorizonProcessor to its input: derive casts each source object
 * and returns processor.getInput() through extractModel.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

final class ProcessorDerivedProperty extends DerivedProperty {
    ProcessorDerivedProperty( ValueWrapper value, Boolean flag ) {
        super( value, flag );
    }

    protected ValueWrapper extractModel( HorizonProcessor processor ) {
        return processor.getInput();
    }

    @Override
    protected ValueWrapper derive( Object obj ) {
        // A source that is not a HorizonProcessor fails here with ClassCastException.
        return extractModel( ( HorizonProcessor ) obj );
    }
}
