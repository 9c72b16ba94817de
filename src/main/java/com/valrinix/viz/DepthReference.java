package com.valrinix.viz;

/** The depth a well view's vertical axis shows: measured depth, true vertical depth, below sea level, or two-way time. */
public enum DepthReference {
    MD,
    TVD,
    TVDSS,
    /**
     * TWT is a time, not a depth like the other three.
     */
    TWT
}
