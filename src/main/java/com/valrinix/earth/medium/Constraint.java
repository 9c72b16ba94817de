package com.valrinix.earth.medium;

/**
 * The scheme by which a medium's properties are drawn in stochastic modelling: the P-wave velocity
 * is drawn and the other properties follow from it.
 */
public enum Constraint {
    /**
     * This is the only value, so a switch over Constraint has one case.
     */
    stochasticVP
}
