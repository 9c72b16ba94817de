/*
 * Builds a lookup from each PropertyType ordinal to a small case index, so a switch can branch on
 * six derived property types. Those types get indices 1 to 6. Every other ordinal keeps the
 * array's default 0, which matches no case.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

/**
 * Maps derived property types to switch case indices.
 */
class DerivedPropertyOrdinals {

    /**
     * The case index for each property ordinal.
     */
    static final int[] ordinals = new int[PropertyType.values().length];

    static {
        // Each assignment is guarded on its own, so if the enum lacks one constant, only that slot
        // stays 0 and class initialisation still completes.
        try {
            ordinals[PropertyType.PImpedance.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[PropertyType.SImpedance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[PropertyType.VpOverVs.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[PropertyType.PoissonRatio.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[PropertyType.Biot.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[PropertyType.BiotSquaredOverPhi.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
