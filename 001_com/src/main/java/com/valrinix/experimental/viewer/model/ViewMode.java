package com.valrinix.experimental.viewer.model;

/**
 * The kind of section a view or a drawn path lies in.
 */
public enum ViewMode {
    UNKNOWN,
    MAP,
    INLINE,
    CROSSLINE,
    ARBLINE,
    LINE2D
}
