/*
 * A subclass of the UTM surface memento that adds nothing. It stores no state and restores the
 * same singleton.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.SerialisationException;

public class UTMXYSurfaceCSDerived$UTMXYSurfaceCSDerivedMemento extends UTMXYSurfaceCS$UTMXYSurfaceCSMemento
{
    public UTMXYSurfaceCSDerived$UTMXYSurfaceCSDerivedMemento(UTMXYSurfaceCS originator) throws SerialisationException
    {
        super(originator);
    }
}
