package com.valrinix.earth.seismic;

/**
 * The norms a residual is measured with: root mean square, min-max, absolute and infinity norm.
 */
public enum NormType {
    /**
     * The names are lower case, and valueOf needs them exactly as written.
     */
    rms, mm, abs, inf
}
