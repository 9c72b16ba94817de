package com.valrinix.earth.properties;

/**
 * The statistic a property value stands for: the minimum, maximum or mean over an interval, its
 * standard deviation, a value read from a log, or one calculated from other properties.
 */
public enum Statistic2 {
    Min, Max, Mean, StandardDeviation, FromLog, calculated
}
