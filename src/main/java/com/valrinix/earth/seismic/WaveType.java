package com.valrinix.earth.seismic;

/**
 * The elastic quantities of a layer that seismic modelling works with: P and S impedance (or
 * velocity) and density.
 */
public enum WaveType {
    /**
     * Same order as rows 0, 1 and 2 of the parameters in ComponentValues: P impedance, S
     * impedance, density.
     */
    PImp, SImp, Rho
}
