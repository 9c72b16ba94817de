package com.valrinix.experimental.viewer.model.horizon;

/**
 * The polarity a horizon is picked on.
 */
public enum ExtremumKind {
    /**
     * HorizonStrategyProvider snaps any constant other than the first three as ZERO_DECREASING.
     */
    PEAK,
    TROUGH,
    ZERO_INCREASING,
    ZERO_DECREASING
}
