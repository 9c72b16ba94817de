/*
 * Wraps one Quantity so it can be saved as a QuantityOriginator$QuantityMemento. getMemento defers
 * to createMemento, which asks Memento.getForInstance for that memento class and casts the result.
 */
package com.valrinix.util.math.units;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

public class QuantityOriginator implements MementoProvider {
    private Quantity quantity;

    public QuantityOriginator(Quantity amount) {
        // Stores the reference as given; quantityOf gives the memento package-level access to it.
        quantity = amount;
    }
    static Quantity quantityOf (QuantityOriginator originator) {
        return originator.quantity;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public QuantityOriginator$QuantityMemento createMemento() throws SerialisationException {
        return (QuantityOriginator$QuantityMemento) Memento.getForInstance(this, QuantityOriginator$QuantityMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }


}
