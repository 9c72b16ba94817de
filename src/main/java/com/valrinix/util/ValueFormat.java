package com.valrinix.util;

import fj.F;

/** How a setting's text is read back into its value: STANDARD reads a range as {@link Range2#toString} writes it, DEFAULT writes it. */
public final class ValueFormat {
    /**
     * Input other than a String throws ClassCastException.
     */
    public static final F STANDARD = text -> Range2.parse((String) text);
    /**
     * A null value throws NullPointerException.
     */
    public static final F DEFAULT = value -> value.toString();

    private ValueFormat() {
    }
}
