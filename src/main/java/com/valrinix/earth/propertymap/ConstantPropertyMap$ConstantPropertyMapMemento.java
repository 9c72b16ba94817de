/*
 * Saves and restores a ConstantPropertyMap. refresh captures the shared property map state and
 * then the constant value. buildOriginator creates a new map from the saved name, workflow class,
 * unit text and value.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class ConstantPropertyMap$ConstantPropertyMapMemento extends PropertyMapMemento
{
    private double value;

    public ConstantPropertyMap$ConstantPropertyMapMemento(ConstantPropertyMap originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        super.refresh();
        // This runs after super.refresh, so the base fields are already filled when the value is
        // read from the originator.
        this.value = ((ConstantPropertyMap)getOriginator()).getValue();
    }

    public ConstantPropertyMap buildOriginator()
    {
        // The unit was saved as text by the base refresh, so it is parsed back here.
        Unit unitRef = Unit.valueOf(this.unit);
        PropertyWorkflowClass myPropertyClass = (PropertyWorkflowClass)this.propertyClass.getOriginator();

        return new ConstantPropertyMap(this.propertyName, myPropertyClass, unitRef, this.value);
    }

    @Override
    public MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }
}
