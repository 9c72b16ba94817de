package com.valrinix.earth.well;

/** The rules a well model checks when it is given none. */
public final class WellDefaults {
    /**
     * Both rules apply when a well is given none: fundamental, then datumMudLevel.
     */
    public static final WellRule[] DEFAULT_REQUIREMENTS = {WellRules.fundamental, WellRules.datumMudLevel};

    private WellDefaults() {
    }
}
