/*
 * Holds an immutable pair of property types: from is the x property, to is the y property.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

public class PropertyPair
{
    public final PropertyType from;
    public final PropertyType to;

    public PropertyPair(final PropertyType x, final PropertyType y) {
        super();
        this.from = x;
        this.to = y;
    }
}
