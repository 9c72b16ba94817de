package com.valrinix.earth.properties;

/**
 * The unit systems a user can show properties in: the internal (metric) one, or depths in feet.
 */
public enum DisplaySettings {
    Internal(UnitSystem.METRIC),
    DepthInFeet(UnitSystem.FOOT_BASED);

    public final UnitSystem units;

    private DisplaySettings(UnitSystem units) {
        this.units = units;
    }
}
