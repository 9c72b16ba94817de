package com.valrinix.earth.properties;

/**
 * The three axes of a property volume, in storage order: the two lateral axes and the vertical one.
 */
public enum PropertyDimension {
    /**
     * Keep this order: it is the storage order of the axes that the class comment gives.
     */
    DIMENSION1, DIMENSION2, DIMENSION3;

    /** The switch the 4-D property loops read to stop after their first pass; off unless set. */
    public static boolean debugFlag;
}
