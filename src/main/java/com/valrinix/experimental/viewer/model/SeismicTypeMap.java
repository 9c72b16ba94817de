/*
 * HashMap prefilled with three entries, each mapping a FOOT constant to the METRE constant of the
 * same unit class. It stays mutable afterwards.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.LengthUnit;

import java.util.HashMap;

final class SeismicTypeMap extends HashMap
{
    SeismicTypeMap()
    {
        put(DistanceUnit.FOOT, DistanceUnit.METRE);
        put(LengthUnit.FOOT, LengthUnit.METRE);
        put(com.valrinix.experimental.LengthUnit.FOOT, com.valrinix.experimental.LengthUnit.METRE);
    }
}
