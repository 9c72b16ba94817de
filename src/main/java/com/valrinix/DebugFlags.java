package com.valrinix;

/**
 * Flag consulted by loops and branches in the version classes.
 */
public class DebugFlags {

    /**
     * Static and mutable, so setting it changes behaviour for every caller.
     */
    public static boolean debug = false;
}
