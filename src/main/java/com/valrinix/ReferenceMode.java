package com.valrinix;

/** The columns of the curve table: a curve's values as they are, or relative to a reference curve. */
public enum ReferenceMode {
    /**
     * ResultBuilder reads Absolute as ViewKind.abs and any other mode as ViewKind.arf.
     */
    Absolute,
    Relative
}
