package com.valrinix.experimental.interpolation;

/**
 * Receives a pair of grid indices, one call per cell or sample visited.
 */
public interface PairConsumer {

    /**
     * first and second are the visited cell's two grid indices, in that order.
     */
    void accept(int first, int second);
}
