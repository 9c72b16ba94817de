package com.valrinix.earth.propertymap;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Abstract base for all property map mementos. 
 */
public abstract class PropertyMapMemento extends Memento
{
    protected String propertyName;
    
    protected String unit;
    
    protected Memento propertyClass;
    
    protected Memento volumeExtents;

    public PropertyMapMemento(PropertyMap2 originator) throws SerialisationException
    {
        super(originator);
    } 

    /**
     * State has changed refresh, this will need to be extended in any subclass that adds more state.
     * 
     * @throws SerialisationException
     */
    @Override
    public void refresh() throws SerialisationException
    {
        this.propertyName = ((PropertyMap2)getOriginator()).getName();
        this.propertyClass = ((PropertyMap2)getOriginator()).getWorkflowClass().getMemento_2();
        this.unit = ((PropertyMap2)getOriginator()).getUnit().toString();
        this.volumeExtents = ((PropertyMap2)getOriginator()).getExtents().getMemento();
    } 
}
