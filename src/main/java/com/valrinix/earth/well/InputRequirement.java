package com.valrinix.earth.well;

/** The groups of well input a validation rule may need: general settings, LAS logs, deviations, checkshots, markers. */
public enum InputRequirement {
    /**
     * WellRules.fundamental needs GENERAL and LAS; datumMudLevel needs none of these.
     */
    GENERAL,
    LAS,
    DEVIATIONS,
    CHECKSHOTS,
    MARKERS
}
