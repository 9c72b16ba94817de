package com.valrinix.experimental.viewer.model;

/**
 * The measures of a well-tie match between a synthetic and a measured trace ({@link TraceMatch}).
 */
public enum MetricType
{
    /**
     * Each name is the text that valueOf expects. Renaming one changes that text.
     */
    CrossCorrelation,
    MisFit,
    SignalToNoise,
    Lag,
    Phase,
    Scale
}
