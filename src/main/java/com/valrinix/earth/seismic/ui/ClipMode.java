package com.valrinix.earth.seismic.ui;

/**
 * How the positive and negative lobes of a wiggle trace are filled: not at all, with a solid colour,
 * or with a colour graded along the vertical axis. Saved settings store the constant's name.
 */
public enum ClipMode {
    /**
     * Saved settings store the name, so renaming a constant breaks them.
     */
    NONE, SOLID, GRADUATED_VERTICALLY
}
