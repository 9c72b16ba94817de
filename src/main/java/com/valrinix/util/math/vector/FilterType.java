package com.valrinix.util.math.vector;

/**
 * Which side of the cutoff a filter lets through.
 */
public enum FilterType {
    LOWPASS,
    HIGHPASS;

    /** The names that the well trace filters use. */
    public static final FilterType LowPass = LOWPASS;
    /**
     * These are aliases of the same constants, so == agrees whichever name is used.
     */
    public static final FilterType HighPass = HIGHPASS;

    public boolean isLowPass() {
        return this == LOWPASS;
    }
}
