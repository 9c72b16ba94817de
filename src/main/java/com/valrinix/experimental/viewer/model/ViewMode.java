package com.valrinix.experimental.viewer.model;

/**
 * The kind of section a view or a drawn path lies in.
 */
public enum ViewMode implements ViewerMode {
    /**
     * Keep the order: label case tables index these constants by ordinal.
     */
    UNKNOWN,
    MAP,
    INLINE,
    CROSSLINE,
    ARBLINE,
    LINE2D,
    /** A gather of a volume (over an offset range) and a gather of a 2-D line. */
    GATHER,
    GATHER2D
}
