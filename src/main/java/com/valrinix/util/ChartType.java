package com.valrinix.util;

/** The kinds of x-y chart that {@link ChartBuilder} makes. */
public enum ChartType {
    /**
     * Lower-case constants, so name() and toString() print them lower-case, as ChartSpec.toString
     * shows.
     */
    line, scatter
}
