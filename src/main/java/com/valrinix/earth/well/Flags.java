package com.valrinix.earth.well;

/** Guard flags of WellLoader's loops and branches (off: every branch they guard is skipped). */
final class Flags {
    static boolean ANTI_DESTRUCTIVE;

    private Flags() {
    }
}
