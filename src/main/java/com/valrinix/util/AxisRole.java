package com.valrinix.util;

/** The chart axis (or axes) an {@link AxisBoundsEditor} sets the bounds of. */
public enum AxisRole {
    /**
     * Both applies the bounds to the domain and range axis alike.
     */
    Domain, Range, Both
}
