/*
 * Carries no state for IWDExtrapolationProcessBuilder. refresh stores nothing and buildOriginator
 * returns a new default builder, so no settings of the captured builder are restored.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class IWDExtrapolationProcessBuilder$IWDMemento extends Memento {

    public IWDExtrapolationProcessBuilder$IWDMemento(IWDExtrapolationProcessBuilder orig)
            throws SerialisationException {
        super(orig);
    }

    @Override
    public void refresh() throws SerialisationException {}

    @Override
    protected IWDExtrapolationProcessBuilder buildOriginator() {
        return new IWDExtrapolationProcessBuilder();
    }
}
