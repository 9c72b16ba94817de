package com.valrinix.experimental.viewer.model.horizon;

/** The ways a horizon's scattered picks are gridded: natural neighbour, inverse-distance weighting, kriging. */
public enum GriddingMethod {
    /**
     * Renaming a constant changes what name() and valueOf() give.
     */
    NaturalNeighbour, IWD, Krige
}
