package com.valrinix.experimental.seismic;

/**
 * The kind of point at which a trace's samples are taken, named by a sample domain unit.
 */
public enum SamplePoint
{
    PS
}
