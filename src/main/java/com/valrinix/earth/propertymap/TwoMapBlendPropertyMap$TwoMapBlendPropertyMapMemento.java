/*
 * Saves a TwoMapBlendPropertyMap as the shared property map state plus mementos of its two source
 * maps and its blend map, then rebuilds it from them. refresh calls super.refresh first, so the
 * name, class memento, unit text and extents memento are captured along with the three maps.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class TwoMapBlendPropertyMap$TwoMapBlendPropertyMapMemento extends PropertyMapMemento
{
    Memento sourceA;
    Memento sourceB;
    Memento blendMap;

    public TwoMapBlendPropertyMap$TwoMapBlendPropertyMapMemento(TwoMapBlendPropertyMap originator)
        throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        super.refresh();

        this.sourceA = TwoMapBlendPropertyMap.getFirst((TwoMapBlendPropertyMap)getOriginator()).getMemento();
        this.sourceB = TwoMapBlendPropertyMap.getSecond((TwoMapBlendPropertyMap)getOriginator()).getMemento();
        this.blendMap = TwoMapBlendPropertyMap.getBlend((TwoMapBlendPropertyMap)getOriginator()).getMemento();
    }

    public TwoMapBlendPropertyMap buildOriginator()
    {
        Unit unitRef = Unit.valueOf(this.unit);
        PropertyMap2 aMap = (PropertyMap2)this.sourceA.getOriginator();
        PropertyMap2 bMap = (PropertyMap2)this.sourceB.getOriginator();
        // The blend map is rebuilt from its memento like the sources. It is passed last, after the
        // first and second maps, in the same order refresh read them.
        PropertyMap2 blendingMap = (PropertyMap2)this.blendMap.getOriginator();
        PropertyWorkflowClass myPropertyClass = (PropertyWorkflowClass)this.propertyClass.getOriginator();

        return new TwoMapBlendPropertyMap(this.propertyName, myPropertyClass, aMap, bMap, blendingMap);
    }

    @Override
    public MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }
}
