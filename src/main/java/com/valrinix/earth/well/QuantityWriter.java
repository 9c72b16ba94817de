package com.valrinix.earth.well;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import org.jscience.physics.quantities.Quantity;

/**
 * Writes a quantity as {@link UnitQuantityStore} reads it: a section holding its amount and its unit.
 */
class QuantityWriter extends DelegatingPrinter {

    public QuantityWriter(AbstractWriter target) {
        super(target);
    }

    public void writeQuantity(String path, Quantity quantity) {
        // A null quantity writes nothing, not even an empty section.
        if (quantity == null) {
            return;
        }
        writeValue(path);
        try {
            writeDouble(UnitQuantityStore.keys[0], quantity.getAmount());
            writePair(UnitQuantityStore.keys[1], quantity.getUnit().toString());
        } finally {
            closeSection();
        }
    }
}
