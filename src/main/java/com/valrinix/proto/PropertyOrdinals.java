/*
 * Maps each property type's ordinal to a switch case number, 1 to 5, for a medium's properties;
 * any type not listed here keeps 0.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

// switch indices for the property types of a medium (MediumModel)
class PropertyOrdinals
{
    static final int[] ordinals = new int[PropertyType.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError for a constant absent at run time
        // leaves only that slot at 0.
        try {
            ordinals[PropertyType.Density.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.PVelocity.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.SVelocity.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.BulkModulus.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.ShearModulus.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
