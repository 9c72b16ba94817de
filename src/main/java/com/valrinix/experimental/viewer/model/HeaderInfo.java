package com.valrinix.experimental.viewer.model;

/**
 * The units a viewer model offers for its quantity: metres, feet, metres per second, feet per second
 * (picked by {@link ViewerModel5#getUnitsFor} from the unit system).
 */
public enum HeaderInfo {
    /**
     * Renaming a constant changes the text that name() gives and valueOf() expects.
     */
    m, f, mps, fps
}
