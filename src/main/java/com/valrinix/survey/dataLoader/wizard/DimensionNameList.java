/*
 * Lists the names of the selected survey's diagrams whose data kind matches the dimension of the
 * current trace-mode filter, recomputed as an ActionBase when its change sources fire.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.GeoReference;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DimensionNameList extends ActionBase {
    final DataLoaderModel wizard;

    DimensionNameList( DataLoaderModel wizard, ChangeSource[] sources ) {
        super( sources );
        this.wizard = wizard;
    }

    /**
     * Returns a fresh list on each call, in the order getDiagramNames iterates. traceMode must
     * hold a QueryFilter, and it is re-read for every name.
     */
    protected List buildNames() {
        List list = new ArrayList();
        GeoReference survey =
                ( GeoReference )wizard.survey.getValue();
        // With no survey selected the result is an empty list, not an error.
        if ( survey == null ) return list;
        for ( Iterator it = survey.getDiagramNames().iterator(); it.hasNext(); ) {
            String name = ( String )it.next();
            DataBinding diagram = survey.getDiagram( name );
            // keep only diagrams whose dimension matches the selected trace mode
            if ( ( ( QueryFilter )( wizard.traceMode.getValue() ) ).getDimension() != diagram
                    .getDataKind() ) continue;
            list.add( name );
        }
        return list;
    }

    @Override
    protected Object compute() {
        return buildNames();
    }
}
