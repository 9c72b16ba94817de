/*
 * Collects the names of a 2D survey's properties whose labels pass the current trace-mode filter,
 * recomputed as an ActionBase when its change sources fire.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.NamedTriple;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class QueryNameList extends ActionBase {
    final DataLoaderModel wizard;

    QueryNameList( DataLoaderModel wizard, ChangeSource[] sources ) {
        super( sources );
        this.wizard = wizard;
    }

    /**
     * The type test reads projectDefinitionValue, while the loop casts
     * getSelectedProjectDefinition, so the cast relies on that also being a Survey2D whenever the
     * test passes. Any other project type yields an empty list. Order follows the iteration of the
     * properties map's values.
     */
    protected List buildNames() {
        List list = new ArrayList();
        if ( DataLoaderModel.projectDefinitionValue( wizard ).getValue() instanceof Survey2D ) {
            Survey2D survey2D =
                    ( Survey2D )wizard.getSelectedProjectDefinition();
            for ( Iterator it = survey2D.getProperties().values().iterator(); it.hasNext(); ) {
                NamedTriple np = ( NamedTriple )it.next();
                if ( !( ( QueryFilter )( wizard.traceMode.getValue() ) ).matchesQuery( np
                        .getLabel() ) ) continue;
                list.add( np.getName() );
            }
        }
        return list;
    }

    @Override
    protected Object compute() {
        return buildNames();
    }
}
