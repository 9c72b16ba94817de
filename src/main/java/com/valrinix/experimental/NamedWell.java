/*
 * Pairs a name and a Marker with the WellTableModel they came from; name and well can be
 * reassigned, the source cannot.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.Marker;

public final class NamedWell {
    String name;
    Marker well;
    final WellTableModel source;

    public NamedWell(WellTableModel source, String name, Marker well) {
        this.source = source;
        this.name = name;
        this.well = well;
    }
}
