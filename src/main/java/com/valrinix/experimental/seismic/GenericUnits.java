/*
 * Holds one shared GenericUnits instance, DEFAULT, created as a DefaultGenericUnits.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

public class GenericUnits extends Units {

    public static final GenericUnits DEFAULT = new DefaultGenericUnits();

}
