package com.valrinix.experimental.viewer.model;

/**
 * How a well's layer meets the one above it.
 */
public enum SeriesState {
    /**
     * The state when neither onlap nor subcrop is set.
     */
    UNDEFINED,
    ONLAP,
    SUBCROP
}
