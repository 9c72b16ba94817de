package com.valrinix.experimental.viewer.model;

/**
 * How a curve's points are drawn: not at all, as markers, or as markers with labels.
 */
public enum LabelMode {
    /**
     * Declared from least to most drawn, and ordinals follow that order.
     */
    NONE, MARKER, MARKER_AND_LABEL
}
