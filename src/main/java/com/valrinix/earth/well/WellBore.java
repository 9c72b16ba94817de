package com.valrinix.earth.well;

/** The shape of a well's bore: vertical, or following a deviation survey. */
public enum WellBore {
    /**
     * Only two shapes; a straight well has no deviation survey to follow.
     */
    straight,
    deviated
}
