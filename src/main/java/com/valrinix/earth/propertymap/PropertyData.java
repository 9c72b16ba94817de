package com.valrinix.earth.propertymap;

/** PropertyData represents a collection of data produced from a property map.
 * @see PropertyMap
 */
public abstract class PropertyData
{
}
