package com.valrinix.experimental.viewer.model.process;

/**
 * Switch the process classes read at run time (single-trace stacking, validity shortcuts); off unless set
 * while debugging.
 */
final class ProcessFlags {
    /**
     * Static and mutable, and zero until something assigns it.
     */
    static int mode;

    private ProcessFlags() {
    }
}
