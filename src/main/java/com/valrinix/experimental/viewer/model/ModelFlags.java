package com.valrinix.experimental.viewer.model;

/** Run-time switches the code reads; off unless set. */
public final class ModelFlags {
    /**
     * Static ints default to zero, so both flags start off.
     */
    public static int debugFlag;
    public static int stopFlag;

    private ModelFlags() {
    }
}
