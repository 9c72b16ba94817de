/*
 * Holds no state for ClosestPointExtrapolationProcessBuilder. refresh records nothing and
 * buildOriginator returns a fresh builder, so restoring always gives a default builder.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ClosetPointExtrapolationProcessBuilder$CPMemento extends Memento {

    public ClosetPointExtrapolationProcessBuilder$CPMemento(ClosestPointExtrapolationProcessBuilder orig)
            throws SerialisationException {
        super(orig);
    }

    @Override
    public void refresh() throws SerialisationException {}

    @Override
    protected ClosestPointExtrapolationProcessBuilder buildOriginator() {
        return new ClosestPointExtrapolationProcessBuilder();
    }
}
