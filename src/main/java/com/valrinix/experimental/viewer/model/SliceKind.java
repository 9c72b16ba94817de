package com.valrinix.experimental.viewer.model;

/**
 * The kind of section a slice view shows.
 */
public enum SliceKind {
    /**
     * The kind when none of the section kinds below applies.
     */
    UNKNOWN,
    MAP,
    INLINE,
    CROSSLINE,
    ARBLINE,
    LINE2D
}
