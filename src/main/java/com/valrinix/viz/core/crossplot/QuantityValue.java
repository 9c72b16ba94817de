/*
 * Holds a jScience quantity and gives it value-based equality and hashing plus text with its unit,
 * so wrapped quantities can be compared and displayed.
 */
package com.valrinix.viz.core.crossplot;

import com.valrinix.util.NumberFormatter2;

import org.jscience.physics.quantities.Quantity;

/** Wraps jScience quantities for simple equals behaviour. */
public class QuantityValue {

    public final Quantity value;

    public QuantityValue(final Quantity value) {
        this.value = value;
    }

    public String toString() {
        return NumberFormatter2.formatWithUnit(value, 0);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Only another QuantityValue whose quantity is equal counts as equal; null or any other type
     * gives false.
     */
    public boolean equals(final Object o) {
        if (!(o instanceof QuantityValue)) {
            return false;
        }
        final QuantityValue other = (QuantityValue)o;
        return value.equals(other.value);
    }
}
