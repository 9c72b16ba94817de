/*
 * Saves a TwoMapAlgebraicOperationPropertyMap as the shared property map state, mementos of its
 * two source maps and the name of its operation. It rebuilds the map by restoring each source from
 * its own memento. The sources keep their order, so the map read through getFirst is passed first
 * again.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class TwoMapAlgebraicOperationPropertyMap$TwoMapAlgebraicOperationPropertyMapMemento extends PropertyMapMemento
{
    Memento sourceA;
    Memento sourceB;
    String operation;

    public TwoMapAlgebraicOperationPropertyMap$TwoMapAlgebraicOperationPropertyMapMemento(TwoMapAlgebraicOperationPropertyMap originator)
        throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        super.refresh();

        this.sourceA = TwoMapAlgebraicOperationPropertyMap.getFirst((TwoMapAlgebraicOperationPropertyMap)getOriginator()).getMemento();
        this.sourceB = TwoMapAlgebraicOperationPropertyMap.getSecond((TwoMapAlgebraicOperationPropertyMap)getOriginator()).getMemento();
        // The operation is kept by its enum name and read back with Operation.valueOf. That call
        // throws IllegalArgumentException for a name that matches no constant.
        this.operation = TwoMapAlgebraicOperationPropertyMap.getOperation((TwoMapAlgebraicOperationPropertyMap)getOriginator()).name();
    }

    public TwoMapAlgebraicOperationPropertyMap buildOriginator()
    {
        Unit unitRef = Unit.valueOf(this.unit);
        // Each source memento rebuilds its own map, so maps nested inside the sources are restored
        // through their own mementos as well.
        PropertyMap2 aMap = (PropertyMap2)this.sourceA.getOriginator();
        PropertyMap2 bMap = (PropertyMap2)this.sourceB.getOriginator();
        Operation myOp = Operation.valueOf(this.operation);
        PropertyWorkflowClass myPropertyClass = (PropertyWorkflowClass)this.propertyClass.getOriginator();

        return new TwoMapAlgebraicOperationPropertyMap(this.propertyName, myPropertyClass, aMap, bMap, myOp);
    }

    @Override
    public MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }
}
