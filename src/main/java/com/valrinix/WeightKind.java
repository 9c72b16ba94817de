package com.valrinix;

/**
 * The weights and rescalings that the inversion settings name; WeightKindOrdinals switches over them.
 */
public enum WeightKind {
    /**
     * Constant names are what name() and valueOf read, so renaming one changes those strings.
     */
    avoWeights, hfdWeight, lfmmWeight, pRescale, sRescale, rhoRescale, seismicWeight, topEndStop
}
