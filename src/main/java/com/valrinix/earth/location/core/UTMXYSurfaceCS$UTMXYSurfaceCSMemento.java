/*
 * Memento for the UTM surface system that holds no state. refresh records nothing, and
 * buildOriginator returns the shared singleton, so every restore gives back the same instance.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class UTMXYSurfaceCS$UTMXYSurfaceCSMemento extends Memento
{

    public UTMXYSurfaceCS$UTMXYSurfaceCSMemento(UTMXYSurfaceCS originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
    	// nothing
    }

    @Override
    protected UTMXYSurfaceCS buildOriginator()
    {
        return UTMXYSurfaceCS.getInstance();
    }

}
