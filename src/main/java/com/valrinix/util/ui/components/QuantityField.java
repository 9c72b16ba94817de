package com.valrinix.util.ui.components;

import java.util.Collection;

import org.jscience.physics.quantities.Quantity;

/**
 * A field for entering a quantity in one of a set of units: a {@link QuantityField2} under the
 * name its callers use.
 */
public class QuantityField extends QuantityField2 {

    public QuantityField(Quantity handle, int nFractionDigits) {
        super(handle, nFractionDigits);
    }

    public QuantityField(Quantity handle, int nFractionDigits, Collection units) {
        super(handle, nFractionDigits, units);
    }

    /** {@code step} is the amount a spinner would step by; the text field has no spinner and leaves it unused. */
    public QuantityField(Quantity handle, double step, int nFractionDigits, Collection units) {
        super(handle, nFractionDigits, units);
    }

    public static QuantityField create(Quantity handle, int nFractionDigits, Collection units) {
        return new QuantityField(handle, nFractionDigits, units);
    }
}
