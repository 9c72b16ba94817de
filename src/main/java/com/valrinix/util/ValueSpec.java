package com.valrinix.util;

import com.valrinix.util.math.Range2;

import org.jscience.physics.units.Unit;

/**
 * Describes a kind of value: its unit, label, number format, ranges and value distribution.
 */
public interface ValueSpec {

    /**
     * Get the wrapped unit.
     * 
     * @return the unit
     */
    Unit getUnit();

    /**
     * Gets the label.
     * 
     * @return the label
     */
    String getLabel();

    /**
     * Gets the number format string.
     * 
     * @return the number format string
     */
    String getFormat();

    /**
     * Gets the initial range.
     * 
     * @return the initial range
     */
    Range2 getInitialRange();

    /**
     * Gets the range of reasonable values for this kind of data.
     * 
     * @return the reasonable range
     */
    Range2 getReasonableRange();

    /**
     * Gets the distribution of values.
     * 
     * @return the value distribution
     */
    Interpolation2 getValueDistribution();

    /**
     * @return the ordinal of this kind of value
     */
    int ordinal();
}
