/*
 * Looks up the Status of a given property type.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

public abstract interface PropertyLookup
{
	public abstract Status getProperty(PropertyType property);
}
