package com.valrinix.experimental.seismic.process;

/** Debug switch the trace loops read: when set they stop after one pass. */
final class LoopControl {
    /**
     * This one static flag is shared by every loop and stays false unless set.
     */
    static boolean stopLoops;

    private LoopControl() {
    }
}
