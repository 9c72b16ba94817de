/*
 * Supplies a list by choosing between two list-valued model entries on the is3D flag, recomputed
 * as an ActionBase when its change sources fire.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.List;

class TableListLoader extends ActionBase {
    final DataLoaderModel wizard;

    TableListLoader( DataLoaderModel wizard, ChangeSource[] sources ) {
        super( sources );
        this.wizard = wizard;
    }

    /**
     * is3D must hold a non-null Boolean; true returns canShowTracesValue's list, false
     * canAnalyseValue's list, each only cast to List.
     */
    protected List buildList() {
        if ( ( ( Boolean )( wizard.is3D.getValue() ) ).booleanValue() ) return ( List )( DataLoaderModel
                .canShowTracesValue( wizard ).getValue() );

        return ( List )( DataLoaderModel.canAnalyseValue( wizard ).getValue() );
    }

    @Override
    protected Object compute() {
        return buildList();
    }
}
