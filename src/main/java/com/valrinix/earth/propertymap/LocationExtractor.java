/*
 * Turns a LocatedQuantity back into its location; extentPoints pairs it with
 * LocationValueTransformer.
 */
package com.valrinix.earth.propertymap;

import org.apache.commons.collections.Transformer;

class LocationExtractor implements Transformer
{
    final AbstractPropertyMap2 owner;

    LocationExtractor(AbstractPropertyMap2 owner)
    {
        this.owner = owner;
    }

    @Override
    public Object transform(Object p2)
    {
        LocatedQuantity q4 = (LocatedQuantity) p2;
        return q4.getLocation();
    }
}
