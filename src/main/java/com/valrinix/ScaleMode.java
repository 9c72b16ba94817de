package com.valrinix;

/**
 * How a curve's values are scaled: as they are, relative to a reference, relative and rescaled, or overridden.
 */
public enum ScaleMode {
    /**
     * Declaration order fixes the ordinals that any ordinal-based table relies on.
     */
    Absolute,
    Relative,
    RelScaled,
    Override
}
