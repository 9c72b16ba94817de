package com.valrinix.experimental.seismic;

/**
 * The edge length of the bricks a volume is stored in (the {@link Extent}'s length): 8, 16 or 32 samples, or none.
 */
public enum DieType {
    /**
     * NONE means the volume is not stored in bricks.
     */
    NONE, _8, _16, _32
}
