package com.valrinix.experimental;

/**
 * Elastic parameters of a layer model: P- and S-wave velocity, density, and the P and S impedances.
 */
public enum ParameterType
{
    Vp,
    Vs,
    Rho,
    Pimp,
    Simp
}
