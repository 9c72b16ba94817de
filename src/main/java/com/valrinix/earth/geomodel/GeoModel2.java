package com.valrinix.earth.geomodel;

/**
 * How the layers inside an interval of a geological model are laid out: in proportion between the top and
 * the base surface, parallel to the top, parallel to the base, or flat.
 */
public enum GeoModel2 {
    Proportional,
    Top,
    Base,
    Flat;

    /** The layouts a user may choose for an interval (a flat interval is not offered). */
    public static GeoModel2[] valuesExcludingFlat() {
        return new GeoModel2[] {Proportional, Top, Base};
    }
}
