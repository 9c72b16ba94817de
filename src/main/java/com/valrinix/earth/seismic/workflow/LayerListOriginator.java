/*
 * Wraps a list of layers so the serialisation framework can snapshot it. getMemento asks
 * Memento.getForInstance for a SurfaceLayersEntryPanel$LayerListMemento built from this instance,
 * and getGenericMemento returns that same memento through MementoProvider. On reading, openLayers
 * takes the saved list back from the restored originator's package-visible layers field.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

public class LayerListOriginator implements MementoProvider
{
    final List layers;
    
    LayerListOriginator(List layers)
    {
        this.layers=layers;
    }

    public SurfaceLayersEntryPanel$LayerListMemento getMemento() throws SerialisationException
    {
        return (SurfaceLayersEntryPanel$LayerListMemento) Memento.getForInstance(this,SurfaceLayersEntryPanel$LayerListMemento.class);
    }

    public Memento getGenericMemento() throws SerialisationException
    {
        return getMemento();
    }
}
