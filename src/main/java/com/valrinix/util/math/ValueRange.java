package com.valrinix.util.math;

import java.io.Serializable;

/**
 * The lowest and highest value of a set of samples, such as the values of a property.
 */
public class ValueRange implements Serializable {

    /**
     * Minimum and maximum are stored as given; nothing orders or checks them.
     */
    private final double minimum;
    private final double maximum;

    public ValueRange(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
