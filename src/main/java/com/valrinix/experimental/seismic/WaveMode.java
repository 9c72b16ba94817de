package com.valrinix.experimental.seismic;

/**
 * Wave mode of a reflection: PP (P wave down, P wave up) or PS (P wave down, converted S wave up).
 */
public enum WaveMode
{
    /**
     * SortOrder gives stack coefficients for PP only.
     */
    PP,
    PS
}
