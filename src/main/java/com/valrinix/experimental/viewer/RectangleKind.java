package com.valrinix.experimental.viewer;

/** The plane a scene rectangle tool cuts the volume along: an inline (il) or a crossline (cl) section. */
public enum RectangleKind {
    /**
     * The names are lowercase as they stand; renaming them breaks anything that relies on name()
     * or valueOf.
     */
    il, cl
}
