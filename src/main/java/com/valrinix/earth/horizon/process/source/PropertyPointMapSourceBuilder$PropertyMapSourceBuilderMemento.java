/*
 * Saves a PropertyPointMapSourceBuilder by taking the memento of the point map in its inner
 * component. Restoring creates a new builder and gives its inner component a point map rebuilt
 * from that memento. Unlike the horizon function memento, which reuses getOriginator, this one
 * calls buildOriginator on the nested memento.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.property.parametric.PropertyPointMap$PropertyMapMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class PropertyPointMapSourceBuilder$PropertyMapSourceBuilderMemento extends Memento {

    private PropertyPointMap$PropertyMapMemento propertyMapM;

    public PropertyPointMapSourceBuilder$PropertyMapSourceBuilderMemento(PropertyPointMapSourceBuilder originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        propertyMapM = PropertyPointMapSourceBuilder.getInner((PropertyPointMapSourceBuilder) getOriginator()).getPointMap().getMemento();
    }

    @Override
    public PropertyPointMapSourceBuilder buildOriginator() {
        PropertyPointMapSourceBuilder proxy = new PropertyPointMapSourceBuilder();
        // The nested memento's buildOriginator supplies the point map set on the new builder's
        // inner component.
        PropertyPointMapSourceBuilder.getInner(proxy).setPointMap(propertyMapM.buildOriginator());
        return proxy;
    }
}
