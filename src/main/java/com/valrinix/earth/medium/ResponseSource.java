/*
 * A named medium finder that also hands out iterators from lookupAt; MediumPair2 calls it on both
 * sources with one quantity and index.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

public interface ResponseSource extends MediumFinder {
    public MediumIterator lookupAt(Quantity quantity, int i);

    public String getName();

    /** The saved state of this source (its memento). */
    default Memento createMemento() throws SerialisationException {
        return getMemento();
    }
}
