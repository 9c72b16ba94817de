/*
 * An ActionBase action that reads the current SeismicUnit from a ValueWrapper and asks the
 * AngleMuteProcess owner for a data node in that unit.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

class SeismicLoadTask
        extends ActionBase
{
    protected BinaryRealFunction loadSample()
    {
        SeismicUnit unit = ( SeismicUnit ) source.getValue();
        // The field named source is the unit wrapper, not the change sources given to ActionBase.
        // With no unit set, compute returns null.
        if ( unit == null )
        {
            return null;
        }

        return owner.createDataNode( unit );
    }

    SeismicLoadTask( AngleMuteProcess owner, ChangeSource[] source, ValueWrapper seismicUnit )
    {
        super( source );
        this.owner = owner;
        this.source = seismicUnit;
    }

    @Override
    protected Object compute()
    {
        return loadSample();
    }

    final ValueWrapper source;
    final AngleMuteProcess owner;
}
