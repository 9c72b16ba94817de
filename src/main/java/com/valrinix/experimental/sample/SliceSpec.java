package com.valrinix.experimental.sample;

/**
 * The sampling of one axis of a slice: how many positions, where the first lies, how far apart they are,
 * and the coordinate of each.
 */
public interface SliceSpec {

    int getSize();

    double getOrigin();

    double getStep();

    /**
     * Gives the coordinate of position i.
     */
    double coordinateAt(int i);
}
