package com.valrinix.util.math;

/** The summary statistics computed over a series of values. */
public enum Statistic {
    /**
     * The declaration order fixes ordinal() and the order that values() returns.
     */
    MEAN, MIN, MAX, SUM, SUMOFSQUARES, RMS, VARIANCE, STDDEV, KURTOSIS, SKEW
}
