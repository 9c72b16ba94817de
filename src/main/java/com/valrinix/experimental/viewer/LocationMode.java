package com.valrinix.experimental.viewer;

/**
 * What a location panel follows: one trace location, a gather, both, or the map.
 */
public enum LocationMode {
    /**
     * Renaming a constant changes its name() and valueOf() results.
     */
    SingleLocation, Gather, SingleAndGather, Map
}
