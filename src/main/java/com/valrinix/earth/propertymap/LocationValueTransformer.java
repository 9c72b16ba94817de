/*
 * Turns a Position into the LocatedQuantity that the owner reports there, through locateValue and
 * so through the owner's interpolate; extentPoints uses it.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.location.core.Position;

import org.apache.commons.collections.Transformer;

class LocationValueTransformer implements Transformer
{
    final AbstractPropertyMap2 owner;

    LocationValueTransformer(AbstractPropertyMap2 owner)
    {
        this.owner = owner;
    }

    @Override
    public Object transform(Object p)
    {
        Position p2 = ((Position) p);
        return owner.locateValue(p2);
    }
}
