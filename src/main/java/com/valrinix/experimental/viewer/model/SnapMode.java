package com.valrinix.experimental.viewer.model;

/** How a pick snaps: to the closest item, or to the item selected in a list. */
public enum SnapMode {
    /**
     * The constants are mixed case, so valueOf and stored names must match them exactly.
     */
    Closest, Select
}
