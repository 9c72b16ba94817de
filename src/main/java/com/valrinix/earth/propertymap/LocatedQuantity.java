/*
 * Pairs a position with a physical quantity, both set once in the constructor; getAmount2 reads
 * the quantity's numeric amount, and toString joins position and quantity with a colon.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.location.core.Position;

import org.jscience.physics.quantities.Quantity;

public class LocatedQuantity {
    private final Position             location;
    private final Quantity             quantity;

    public LocatedQuantity(final Position location, final Quantity quantity) {
        this.location = location;
        this.quantity = quantity;
    }

    public Position getLocation() {
        return this.location;
    }

    public Quantity getQuantity() {
        return this.quantity;
    }

    public double getAmount2() {
        return this.quantity.getAmount();
    }

    @Override public String toString() {
        return location + ":" + quantity;
    }

}
