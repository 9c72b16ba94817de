/*
 * Serialises a SpatialCS as two nested mementos, one for the surface system returned by getConfig
 * and one for the vertical system. It rebuilds the SpatialCS by restoring both and composing them
 * through CoordinateFactory.compose.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.location.core.impl.CompositeCS$CompositeCSMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class SpatialCS$SpatialCSMemento extends CompositeCS$CompositeCSMemento
{
    protected Memento surfaceCS;
    protected VerticalCS$VerticalCSMemento verticalCS;

    public SpatialCS$SpatialCSMemento(SpatialCS originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        SpatialCS spatial = (SpatialCS) this.getOriginator();
        this.surfaceCS = spatial.getConfig().getMemento();
        this.verticalCS = spatial.getVertical().getMemento();
    }

    @Override
    protected SpatialCS buildOriginator()
    {
        // Surface comes first and vertical second in the array passed to compose. Both restored
        // originators must be Space instances, or the cast throws.
        return (SpatialCS)CoordinateFactory.compose(
                new Space[] {
                        (Space)this.surfaceCS.getOriginator(),
                        (Space)this.verticalCS.getOriginator() }
                );
    }
}
