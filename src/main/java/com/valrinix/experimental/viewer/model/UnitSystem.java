package com.valrinix.experimental.viewer.model;

/**
 * The unit system lengths are shown in.
 */
public enum UnitSystem {
    Metric,
    Imperial
}
