package com.valrinix;

/** Switch for the tracks' step-by-step (single series) output; off unless set while debugging. */
final class VerboseFlags {
    /**
     * Static: one switch for the whole program, not per track.
     */
    static boolean verbose;
}
