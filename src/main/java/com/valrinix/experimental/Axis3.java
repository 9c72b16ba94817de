package com.valrinix.experimental;

import IceInternal.BasicStream;

/** Axis of a submitted sample value: depth (TVD, metres) or two-way time (ms). */
public enum Axis3 {
    TVDM, TWTMS;

    public void __write(BasicStream __os) {
        __os.writeEnum(ordinal(), 1);
    }

    public static Axis3 __read(BasicStream __is) {
        // Reads the ordinal that __write stores, so the constant order must stay fixed. An ordinal
        // outside the range throws.
        return values()[__is.readEnum(1)];
    }
}
