package com.valrinix.experimental.viewer;

/** The 3-D volume renderer's run-time switch, which the trace layer counts its passes into; off unless set. */
public class VolumeRenderer3D {
    /**
     * A shared static count that starts at 0; nothing in this class resets it.
     */
    public static int passCount;
}
