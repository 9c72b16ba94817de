package com.valrinix.experimental.seismic;

/**
 * The kind of trace extremum an event follows: a peak (local maximum) or a trough (local minimum).
 */
public enum ExtremumType
{
    Peak,
    Trough
}
