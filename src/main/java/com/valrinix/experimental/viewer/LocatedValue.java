/*
 * Mutable pair of a well marker and the numeric value recorded at it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.Marker;

final class LocatedValue {

    public Marker location;

    public double value;

    public LocatedValue(Marker loc, double val) {
        this.location = loc;
        this.value = val;
    }
}
