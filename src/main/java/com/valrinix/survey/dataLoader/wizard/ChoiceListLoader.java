/*
 * Supplies a list by choosing between two list-valued model entries on the model's is3D flag,
 * recomputed as an ActionBase when its change sources fire.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.List;

class ChoiceListLoader extends ActionBase {
    final DataLoaderModel wizard;

    ChoiceListLoader( DataLoaderModel wizard, ChangeSource[] sources ) {
        super( sources );
        this.wizard = wizard;
    }

    /**
     * is3D must hold a non-null Boolean or the unboxing throws; true returns the is2DValue entry's
     * list, false the hasProjectDefinitionValue entry's list, each only cast to List here.
     */
    protected List buildList() {
        if ( ( ( Boolean )( wizard.is3D.getValue() ) ).booleanValue() ) return ( List )( DataLoaderModel
                .is2DValue( wizard ).getValue() );

        return ( List )( DataLoaderModel.hasProjectDefinitionValue( wizard ).getValue() );
    }

    @Override
    protected Object compute() {
        return buildList();
    }
}
