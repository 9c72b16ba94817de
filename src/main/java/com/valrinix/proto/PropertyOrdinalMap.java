/*
 * Maps three property types to small switch case numbers (PVelocity 1, Density 2, BulkModulus 3);
 * every other type keeps the array's default 0.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

// switch indices for property types
class PropertyOrdinalMap
{
    static final int[] ordinals = new int[PropertyType.values().length];

    static {
        // Each assignment has its own guard, so a constant missing from the enum at run time
        // leaves only its slot at 0 and class initialisation still succeeds.
        try {
            ordinals[PropertyType.PVelocity.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.Density.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyType.BulkModulus.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
