/*
 * A plain holder pairing a well with a marker, plus a name and an offset.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;

public class WellEntry {
    public WellBase well;
    public Marker wellData;
    String name;
    float offset;
}
