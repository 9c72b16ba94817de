/*
 * Captures a HorizonReaderFunction as its path string on refresh, and recreates it by passing that
 * path to the constructor. The path is therefore the only state that survives a save and restore,
 * and buildOriginator uses whatever the last refresh stored.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class HorizonReaderFunction$HorizonReaderFunctionMemento extends Memento {

    private String horizonPathM;

    public HorizonReaderFunction$HorizonReaderFunctionMemento(HorizonReaderFunction horizonReaderFunction) throws SerialisationException {
        super(horizonReaderFunction);
    }

    @Override
    public void refresh() throws SerialisationException {
        horizonPathM = ((HorizonReaderFunction) getOriginator()).getPath();
    }

    @Override
    public HorizonReaderFunction buildOriginator() {
        HorizonReaderFunction horizonReaderFunction = new HorizonReaderFunction(horizonPathM);
        return horizonReaderFunction;
    }
}
