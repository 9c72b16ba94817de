package com.valrinix.experimental.viewer;

/** The plane a rectangle tool's selection lies in: an inline (il) or a crossline (cl) slice of the volume. */
public enum RectangleKind {
    il, cl
}
