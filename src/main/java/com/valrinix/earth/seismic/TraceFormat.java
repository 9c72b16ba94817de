package com.valrinix.earth.seismic;

/**
 * What the traces of a {@link CurveSeries} are ordered by: source-receiver offset or incidence angle.
 */
public enum TraceFormat {
    /**
     * valueOf matches these names exactly as written, case included.
     */
    Offset, Angle
}
